/*
 * Collects one typed value from a player through an anvil. openAnvilUI stores a pending request
 * and puts a tagged paper in the first slot. The prepare handler checks the rename text against
 * the requested type and shows green or red wool as the result. Clicking green wool parses the
 * text again, closes the anvil and passes the value to the callback. The paper's persistent-data
 * tag is how both handlers tell this anvil from ordinary ones.
 */
package org.BriviRen.jobCfg.utils.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class AnvilUI implements Listener {

    private final JavaPlugin plugin;
    private final NamespacedKey uiKey;
    /**
     * Holds at most one pending request per player; it is removed only when green wool is
     * confirmed.
     */
    private final Map<UUID, AnvilRequest<?>> requests = new HashMap<>();

    public AnvilUI(JavaPlugin plugin) {
        this.plugin = plugin;
        this.uiKey = new NamespacedKey(plugin, "custom_anvil_ui");
    }

    /**
     * Öffnet die Anvil-UI für einen Spieler.
     *
     * @param player     Der Spieler
     * @param placeholder Text im Paper als Placeholder
     * @param clazz      Erwarteter Typ (z. B. String.class oder Integer.class)
     * @param callback   Callback, wenn bestätigt
     */
    public <T> void openAnvilUI(Player player, String placeholder, Class<T> clazz, Consumer<T> callback) {
        // Stored before the anvil opens so the prepare handler can find it; a second call for the
        // same player replaces the earlier request.
        requests.put(player.getUniqueId(), new AnvilRequest<>(clazz, callback));

        InventoryView view = player.openAnvil(player.getLocation(), true);
        // If no view opens, the request just stored stays in the map.
        if (view == null) return;

        ItemStack input = new ItemStack(Material.PAPER);
        ItemMeta meta = input.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§e" + placeholder);
            // This marker byte is the check both event handlers use to claim the anvil.
            meta.getPersistentDataContainer().set(uiKey, PersistentDataType.BYTE, (byte) 1);
            input.setItemMeta(meta);
        }

        view.setItem(0, input);
    }

    @EventHandler
    private void onPrepareAnvil(PrepareAnvilEvent event) {
        ItemStack first = event.getInventory().getItem(0);

        if (first == null || !first.hasItemMeta() ||
                !first.getItemMeta().getPersistentDataContainer().has(uiKey, PersistentDataType.BYTE)) {
            return; // Nicht unsere UI
        }

        AnvilView view = event.getView();
        view.setRepairCost(0);

        // Eingabe aus dem Textfeld
        String input = view.getRenameText();
        if (input == null) input = "";
        input = input.trim();

        Player player = (Player) view.getPlayer();
        AnvilRequest<?> request = requests.get(player.getUniqueId());

        boolean valid = true;
        // Without a stored request any text counts as valid, and types other than the five listed,
        // such as String, are never rejected.
        if (request != null) {
            try {
                Class<?> type = request.getType();
                // The parsed values are discarded and only a thrown exception matters, so "12.5"
                // for Integer.class or an empty field yields red wool.
                if (type == Integer.class) Integer.parseInt(input);
                else if (type == Double.class) Double.parseDouble(input);
                else if (type == Float.class) Float.parseFloat(input);
                else if (type == Long.class) Long.parseLong(input);
                else if (type == Boolean.class) valid = input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false");
            } catch (Exception e) {
                valid = false;
            }
        }

        ItemStack resultItem = new ItemStack(valid ? Material.GREEN_WOOL : Material.RED_WOOL);
        ItemMeta meta = resultItem.getItemMeta();
        if (meta != null) {
            if (valid) {
                meta.setDisplayName("§aConfirm: §e" + input);
            } else {
                meta.setDisplayName("§cThis is not a valid input!");
                String details = "Beliebiger Text";
                if (request != null) {
                    Class<?> type = request.getType();
                    // Integer and Long share one hint, as do Double and Float.
                    if (type == Integer.class || type == Long.class) {
                        details = "Only Integer-Numbers";
                    } else if (type == Double.class || type == Float.class) {
                        details = "Only Double-Numbers (x.xx)";
                    } else if (type == Boolean.class) {
                        details = "true or false";
                    }
                }
                meta.setLore(List.of("§7Allowed Input:", "§e" + details));
            }
            resultItem.setItemMeta(meta);
        }

        event.setResult(resultItem);
    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory() instanceof AnvilInventory inv)) return;
        // Negative raw slots are clicks outside the window.
        if (event.getRawSlot() < 0) return;

        ItemStack first = inv.getItem(0);
        boolean isCustom = first != null && first.hasItemMeta() &&
                first.getItemMeta().getPersistentDataContainer().has(uiKey, PersistentDataType.BYTE);

        if (!isCustom) return;

        // Raw slots below the top inventory size are the anvil's own slots; in the player's
        // inventory only shift-clicks are blocked, since they would move items into the anvil.
        boolean isTopInventory = event.getRawSlot() < event.getView().getTopInventory().getSize();
        if (!isTopInventory) {
            if (event.isShiftClick()) event.setCancelled(true);
            return;
        }

        switch (event.getSlot()) {
            // Locking both inputs keeps the tagged paper from being taken or swapped.
            case 0, 1 -> event.setCancelled(true);
            case 2 -> {
                ItemStack result = event.getCurrentItem();
                if (result == null) return;

                // Cancelling on red wool keeps an invalid result from being taken.
                if (result.getType() == Material.RED_WOOL) {
                    event.setCancelled(true);
                    return;
                }
                if (result.getType() != Material.GREEN_WOOL) return;

                event.setCancelled(true);
                Player player = (Player) event.getWhoClicked();

                if (!(event.getView() instanceof AnvilView view)) return;

                // The text is read and parsed again here instead of reusing the prepare handler's
                // check.
                String input = view.getRenameText();
                if (input == null) input = "";
                input = input.trim();

                // Removed before the callback runs, so the player's entry is gone even if parsing
                // fails below.
                AnvilRequest<?> request = requests.remove(player.getUniqueId());

                // Clearing all three slots before closing keeps the tagged paper and wool from
                // being handed back to the player when the anvil closes.
                inv.setItem(0, null);
                inv.setItem(1, null);
                inv.setItem(2, null);

                player.closeInventory();
                player.updateInventory();

                if (request == null) return;
                try {
                    Class<?> type = request.getType();
                    Object value;

                    // The prepare handler already limited Boolean input to true or false in any
                    // case, so parseBoolean maps it directly.
                    if (type == Integer.class) value = Integer.parseInt(input);
                    else if (type == Double.class) value = Double.parseDouble(input);
                    else if (type == Float.class) value = Float.parseFloat(input);
                    else if (type == Long.class) value = Long.parseLong(input);
                    else if (type == Boolean.class) value = Boolean.parseBoolean(input);
                    else value = input;

                    @SuppressWarnings("unchecked")
                    Consumer<Object> callback = (Consumer<Object>) request.getCallback();
                    callback.accept(value);

                } catch (NumberFormatException e) {
                    // A parse failure only sends this message; the callback is not called and the
                    // request is already gone.
                    player.sendMessage("§cInvalid input!");
                }
            }
        }
    }
}
