package org.BriviRen.jobCfg.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Shared menu buttons. Listeners find them with isSimilar, so each keeps one name; load names them
 * in the current Lang language and runs again when the language changes.
 */
public class Items {
    /**
     * load reassigns these, so read them at use time. A kept reference holds the old language.
     */
    public static ItemStack PREVIOUS_PAGE, NEXT_PAGE, ADMIN_SETTINGS, BLOCKER, REWARDS, BACK;

    static {
        // Runs on first use of the class, so Lang must already answer by then.
        load();
    }

    public static void load() {
        PREVIOUS_PAGE = create(Material.ARROW, "§e" + Lang.PREVIOUS_PAGE.get());
        NEXT_PAGE = create(Material.ARROW, "§e" + Lang.NEXT_PAGE.get());
        ADMIN_SETTINGS = create(Material.REDSTONE, Lang.ADMIN_SETTINGS.get(), Lang.ADMIN_SETTINGS_LORE.get());
        // A single space gives the pane a blank name.
        BLOCKER = create(Material.BLACK_STAINED_GLASS_PANE, " ");
        REWARDS = create(Material.CHEST, "§6§l" + Lang.REWARDS.get());
        BACK = create(Material.BARRIER, "§c" + Lang.BACK.get());
    }

    public static ItemStack create(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            // With no lore arguments the item's lore is left unset.
            if (lore.length > 0) meta.setLore(List.of(lore));
            item.setItemMeta(meta);
        }
        return item;
    }
}
