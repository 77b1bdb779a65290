// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

import java.util.HashMap;

/** Slots of items; setItem stores a copy, AIR or null empties the slot. */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public int getSize() { return items.length; }

    /** Host side: the title a view of this inventory shows. */
    public String getTitle() { return title; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    public ItemStack[] getContents() { return items.clone(); }

    public ItemStack[] getStorageContents() { return getContents(); }

    public void clear() { java.util.Arrays.fill(items, null); }

    /** Fills similar stacks first, then empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int a = 0; a < stacks.length; a++) {
            ItemStack stack = stacks[a];
            // A null argument throws NullPointerException here; Paper throws
            // IllegalArgumentException.
            int left = stack.getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int i = 0; i < items.length && left > 0; i++) {
                    ItemStack slot = items[i];
                    if (pass == 0 ? slot == null || !slot.isSimilar(stack) : slot != null) continue;
                    if (slot == null) {
                        slot = stack.clone();
                        slot.setAmount(0);
                        items[i] = slot;
                    }
                    int moved = Math.min(left, stack.getMaxStackSize() - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = stack.clone();
                rest.setAmount(left);
                leftover.put(a, rest);
            }
        }
        return leftover;
    }

    public boolean contains(org.bukkit.Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) return true;
        }
        return false;
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            // A null stack throws NullPointerException here; Paper returns false.
            if (stack.equals(item)) return true;
        }
        return false;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }
}
