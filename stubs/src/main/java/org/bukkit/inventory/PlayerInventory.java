// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** The 36 storage slots of a player (0-8 hotbar, 9-35 main). */
public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) {
        // Only 36 slots; Bukkit's adds armor and offhand.
        super(owner, 36, "Inventory");
    }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
}
