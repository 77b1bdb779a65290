// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of a view; current item and cursor are taken when the event is made. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private ItemStack current;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.current = view.getItem(rawSlot);
        // The cursor is captured once here, so getCursor never changes afterwards; Paper reads the
        // view's current cursor on each call.
        this.cursor = view.getPlayer().getItemOnCursor();
    }

    public InventoryView getView() { return view; }

    /** The top inventory of the view. */
    public Inventory getInventory() { return view.getTopInventory(); }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }

    public int getRawSlot() { return rawSlot; }

    public int getSlot() { return view.convertSlot(rawSlot); }

    public ItemStack getCurrentItem() { return current; }

    public void setCurrentItem(ItemStack item) {
        current = item;
        view.setItem(rawSlot, item);
    }

    public ItemStack getCursor() { return cursor; }

    public ClickType getClick() { return click; }

    public boolean isShiftClick() { return click.isShiftClick(); }

    public boolean isLeftClick() { return click.isLeftClick(); }

    public boolean isRightClick() { return click.isRightClick(); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
