// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Holds the server state: worlds, players (online and known), commands, scheduler, plug-ins, services. */
public class Server {
    protected final Map<String, World> worlds = new LinkedHashMap<>();
    protected final Map<UUID, Player> online = new LinkedHashMap<>();
    protected final Map<UUID, String> knownNames = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commandMap = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Logger logger = Logger.getLogger("Server");

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public Logger getLogger() { return logger; }

    /** Command name or alias to command. */
    public Map<String, PluginCommand> getCommandMap() { return commandMap; }

    public PluginCommand getPluginCommand(String name) { return commandMap.get(name.toLowerCase()); }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public World getWorld(String name) { return worlds.get(name); }

    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /**
     * A snapshot copy; Paper returns an unmodifiable view that follows players joining and
     * leaving.
     */
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID uuid) { return online.get(uuid); }

    public Player getPlayerExact(String name) {
        for (Player p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player p = online.get(uuid);
        return p != null ? p : new Known(uuid);
    }

    /** Null for names never seen on this server. */
    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        for (Map.Entry<UUID, String> e : knownNames.entrySet()) {
            if (e.getValue().equalsIgnoreCase(name)) return getOfflinePlayer(e.getKey());
        }
        return null;
    }

    private final class Known implements OfflinePlayer {
        private final UUID uuid;

        Known(UUID uuid) { this.uuid = uuid; }

        public String getName() { return knownNames.get(uuid); }

        public UUID getUniqueId() { return uuid; }

        public boolean isOnline() { return online.containsKey(uuid); }

        public boolean hasPlayedBefore() { return knownNames.containsKey(uuid); }

        public Player getPlayer() { return online.get(uuid); }

        @Override
        public boolean equals(Object o) { return o instanceof OfflinePlayer p && uuid.equals(p.getUniqueId()); }

        @Override
        public int hashCode() { return uuid.hashCode(); }
    }
}
