// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory.view;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * A class here; in Paper, AnvilView is an interface the server implements.
 */
public class AnvilView extends InventoryView {
    private String renameText;
    private int repairCost;

    public AnvilView(AnvilInventory top, PlayerInventory bottom, HumanEntity player, String title) {
        super(top, bottom, player, title);
    }

    @Override
    public AnvilInventory getTopInventory() { return (AnvilInventory) super.getTopInventory(); }

    public String getRenameText() { return renameText; }

    /** Host side: the text typed into the anvil. */
    public void setRenameText(String text) { renameText = text; }

    public int getRepairCost() { return repairCost; }

    public void setRepairCost(int cost) { repairCost = cost; }
}
