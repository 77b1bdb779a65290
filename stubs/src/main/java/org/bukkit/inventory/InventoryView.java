// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Raw slots below the top size are the top inventory; the rest map to the player's inventory. */
public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() { return top; }

    public Inventory getBottomInventory() { return bottom; }

    public HumanEntity getPlayer() { return player; }

    public String getTitle() { return title; }

    /** Raw slot to the slot of its own inventory: the bottom's first 27 raw slots are 9-35, then the hotbar 0-8. */
    public int convertSlot(int rawSlot) {
        // In Bukkit's own crafting view raw 5-8 are armor; here raw 5 maps to 9.
        if (rawSlot < top.getSize()) return rawSlot;
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }

    public ItemStack getItem(int rawSlot) {
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        if (rawSlot < 0) return;
        if (rawSlot < top.getSize()) top.setItem(rawSlot, item);
        else bottom.setItem(convertSlot(rawSlot), item);
    }
}
