// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

/** A click on the result slot (raw slot 0) of a crafting grid. */
public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, CraftingInventory inv, Player who, ClickType click) {
        super(new InventoryView(inv, who.getInventory(), who, "Crafting"), 0, click);
        this.recipe = recipe;
    }

    public Recipe getRecipe() { return recipe; }

    @Override
    public CraftingInventory getInventory() { return (CraftingInventory) super.getInventory(); }
}
