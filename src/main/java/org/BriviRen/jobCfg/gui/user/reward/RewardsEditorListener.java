package org.BriviRen.jobCfg.gui.user.reward;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.gui.admin.AdminUI;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.RewardItem;
import org.BriviRen.jobCfg.utils.gui.AnvilUI;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the reward editor: a click with an item on the cursor sets a level's reward,
 * a right-click clears it, the control row pages, sets step and max level through the anvil, and
 * saves.
 */
public class RewardsEditorListener implements Listener
{
    private final AnvilUI anvil;

    public RewardsEditorListener(AnvilUI anvil)
    {
        this.anvil = anvil;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        if (!(event.getView().getTopInventory().getHolder() instanceof RewardsEditorGUI gui)) return;

        // Cancelled for every click, so the cursor item is copied, never placed or taken.
        event.setCancelled(true);

        int slot = event.getRawSlot();
        if (slot < 0 || slot >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();

        int level = gui.getLevelAt(slot);
        if (level > 0)
        {
            ItemStack cursor = event.getCursor();
            // Right-click is checked first, so it clears the reward even with an item on the
            // cursor.
            if (event.getClick() == ClickType.RIGHT)
            {
                RewardStorage.setReward(gui.getRewards(), gui.getJobType(), level, null);
            }
            else if (cursor != null && cursor.getType() != Material.AIR)
            {
                // The cursor keeps its item because the event is cancelled. Only a copy of it
                // becomes the reward.
                RewardStorage.setReward(gui.getRewards(), gui.getJobType(), level, RewardItem.fromItemStack(cursor));
            }
            else
            {
                // A plain click with an empty cursor changes nothing and skips the redraw.
                return;
            }
            // Redrawn in place, so the editor stays on the current page.
            gui.updateGUI();
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        if (clicked.isSimilar(Items.PREVIOUS_PAGE))
        {
            // The held config is passed on, so edits survive paging.
            player.openInventory(new RewardsEditorGUI(gui.getJobType(), gui.getPage() - 1, gui.getRewards()).getInventory());
            return;
        }

        if (clicked.isSimilar(Items.NEXT_PAGE))
        {
            player.openInventory(new RewardsEditorGUI(gui.getJobType(), gui.getPage() + 1, gui.getRewards()).getInventory());
            return;
        }

        String job = gui.getJobType().name();
        // The other slots in the last row hold BLOCKER and match no case.
        switch (slot)
        {
            case RewardsEditorGUI.LEVEL_STEP_SLOT -> anvil.openAnvilUI(player, Lang.LEVEL_STEP.get(), Integer.class, value -> {
                // Stored as entered. getStep reads anything below 1 as 1.
                gui.getRewards().set(job + ".step", value);
                reopen(player, gui);
            });
            case RewardsEditorGUI.MAX_LEVEL_SLOT -> anvil.openAnvilUI(player, Lang.MAX_LEVEL.get(), Integer.class, value -> {
                // Stored unclamped. A value below the step leaves the editor with no level slots.
                gui.getRewards().set(job + ".maxLevel", value);
                reopen(player, gui);
            });
            case RewardsEditorGUI.SAVE_SLOT ->
            {
                // Only here do the edits reach rewards.yml.
                RewardStorage.save(gui.getRewards());
                player.openInventory(new AdminUI(0, player, AdminUI.MenuState.EDIT_JOB_REWARDS).getInventory());
            }
        }
    }

    // The anvil has closed itself; the editor opens one tick later, with the unsaved edits, on its
    // first page because the level count may have changed.
    private void reopen(Player player, RewardsEditorGUI gui)
    {
        Job plugin = Job.getInstance();
        plugin.getServer().getScheduler().runTaskLater(plugin, () ->
                player.openInventory(new RewardsEditorGUI(gui.getJobType(), 0, gui.getRewards()).getInventory()), 1L);
    }
}
