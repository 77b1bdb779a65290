// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

/** Slots 0 and 1 are the payment, 2 the result. */
public class MerchantInventory extends Inventory {
    private final MerchantRecipe selected;

    public MerchantInventory(MerchantRecipe selected) {
        super(null, 3, "Villager");
        this.selected = selected;
    }

    public MerchantRecipe getSelectedRecipe() { return selected; }
}
