// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.view.AnvilView;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openView;
    private InventoryView craftingView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(String name, UUID uuid, Location location) {
        super(EntityType.PLAYER, uuid, location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    public ItemStack getItemOnCursor() { return cursor; }

    public void setItemOnCursor(ItemStack item) { cursor = item; }

    /** Opens the inventory in a new view (an anvil view for an anvil inventory). */
    public InventoryView openInventory(Inventory inv) {
        // Unlike Paper, opening or replacing a view fires no open or close events here.
        openView = inv instanceof AnvilInventory anvil
                ? new AnvilView(anvil, inventory, this, inv.getTitle())
                : new InventoryView(inv, inventory, this, inv.getTitle());
        return openView;
    }

    /**
     * The location and force arguments are ignored here; Paper opens nothing and returns null when
     * force is false and no anvil stands at the location.
     */
    public InventoryView openAnvil(Location location, boolean force) {
        return openInventory(new AnvilInventory());
    }

    public void closeInventory() { openView = null; }

    /** Never null: with nothing open, the player's own crafting grid. */
    public InventoryView getOpenInventory() {
        if (openView != null) return openView;
        if (craftingView == null) {
            craftingView = new InventoryView(new CraftingInventory(this, new ItemStack[4]), inventory, this, "Crafting");
        }
        return craftingView;
    }
}
