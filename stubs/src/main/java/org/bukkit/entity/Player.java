// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.view.AnvilView;

/** An online player; keeps every chat line and action bar it receives. */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private final boolean playedBefore;
    private boolean online = true;
    private boolean op;
    private boolean allowFlight;
    private boolean flying;

    public Player(String name, UUID uuid, Location location, boolean playedBefore) {
        super(name, uuid, location);
        this.playedBefore = playedBefore;
    }

    // --- host side ---

    public List<String> getMessages() { return messages; }

    public List<String> getActionBars() { return actionBars; }

    public void addPermission(String perm) { permissions.add(perm); }

    public void setOnline(boolean online) { this.online = online; }

    /** Clicks a raw slot of the open view and fires InventoryClickEvent. */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        return Bukkit.getPluginManager().callEvent(new InventoryClickEvent(getOpenInventory(), rawSlot, click));
    }

    /** Types into the open anvil; the result a handler sets lands in anvil slot 2. */
    public PrepareAnvilEvent typeAnvilText(String text) {
        AnvilView view = (AnvilView) getOpenInventory();
        view.setRenameText(text);
        PrepareAnvilEvent event = Bukkit.getPluginManager().callEvent(new PrepareAnvilEvent(view, null));
        view.getTopInventory().setItem(2, event.getResult());
        return event;
    }

    // --- API ---

    @Override
    public void sendMessage(String message) { messages.add(message); }

    public void sendMessage(String... lines) { messages.addAll(Arrays.asList(lines)); }

    public void sendActionBar(String message) { actionBars.add(message); }

    /** Runs a command line (label without '/'); false when no such command exists. */
    public boolean performCommand(String line) {
        String[] parts = line.trim().split("\\s+");
        // Only plugin commands are found here; Paper dispatches through the server's full command
        // map, built-in commands included.
        PluginCommand command = Bukkit.getServer().getPluginCommand(parts[0]);
        if (command == null) return false;
        command.execute(this, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /**
     * Op grants every permission here; in Paper, ops lack permissions whose default is false.
     */
    @Override
    public boolean hasPermission(String perm) { return op || permissions.contains(perm); }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public boolean hasPlayedBefore() { return playedBefore; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allow) { allowFlight = allow; }

    public boolean isFlying() { return flying; }

    /**
     * The flag is set freely here; Paper throws IllegalArgumentException when flying is enabled
     * for a player without allow-flight.
     */
    public void setFlying(boolean flying) { this.flying = flying; }

    /**
     * Does nothing here; Paper plays the sound to this player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void updateInventory() {
    }

    /** Fires PlayerTeleportEvent, then moves unless it was cancelled. */
    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = Bukkit.getPluginManager().callEvent(new PlayerTeleportEvent(this, getLocation(), to));
        if (event.isCancelled()) return false;
        return super.teleport(event.getTo());
    }
}
