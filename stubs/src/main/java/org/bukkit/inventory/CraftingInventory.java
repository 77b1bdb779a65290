// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

/** Slot 0 is the result, slots 1.. the matrix. */
public class CraftingInventory extends Inventory {
    public CraftingInventory(ItemStack... matrix) {
        this(null, matrix);
    }

    public CraftingInventory(InventoryHolder holder, ItemStack[] matrix) {
        super(holder, matrix.length + 1, "Crafting");
        for (int i = 0; i < matrix.length; i++) setItem(i + 1, matrix[i]);
    }

    public ItemStack[] getMatrix() {
        ItemStack[] contents = getContents();
        return java.util.Arrays.copyOfRange(contents, 1, contents.length);
    }

    public ItemStack getResult() { return getItem(0); }

    public void setResult(ItemStack result) { setItem(0, result); }
}
