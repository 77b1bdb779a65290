// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
