// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

/** Slots 0 and 1 are the inputs, 2 the result. */
public class AnvilInventory extends Inventory {
    public AnvilInventory() {
        super(null, 3, "Repair & Name");
    }
}
