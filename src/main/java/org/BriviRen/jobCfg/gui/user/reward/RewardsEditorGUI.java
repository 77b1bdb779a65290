/*
 * Lets an admin edit one job's rewards in a six-row chest. It lists every level from step to max
 * level, 45 per page, with or without a reward. One rewards config object is passed on to each new
 * editor made for paging or after the anvil, so edits pile up in it. RewardsEditorListener writes
 * the file only when the save slot is clicked. The level list is worked out again on every redraw
 * and every getLevelAt call, so a new step or max level shows at once.
 */
package org.BriviRen.jobCfg.gui.user.reward;

import java.util.ArrayList;
import java.util.List;

import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.RewardItem;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Admin editor for one job's level rewards: one slot per reward level, and in the last row paging,
 * level step, max level and save. Edits stay in the held rewards config until SAVE_AND_BACK.
 */
public class RewardsEditorGUI implements InventoryHolder
{
    /**
     * Slots 45–53 form the last row; RewardsEditorListener switches on these constants, so any
     * change here changes which click does what.
     */
    public static final int LEVELS_PER_PAGE = 45;
    public static final int PREVIOUS_PAGE_SLOT = 45;
    public static final int LEVEL_STEP_SLOT = 47;
    public static final int SAVE_SLOT = 49;
    public static final int MAX_LEVEL_SLOT = 51;
    public static final int NEXT_PAGE_SLOT = 53;

    private Inventory inventory;
    private final JobData.JobType jobType;
    private final int page;
    /**
     * Mutable and shared with the listener, which writes step, max level and rewards straight into
     * it.
     */
    private final FileConfiguration rewards;

    public RewardsEditorGUI(JobData.JobType jobType, int page)
    {
        // Starts from what is saved on disk, so any edit that was never saved is dropped.
        this(jobType, page, RewardStorage.load());
    }

    // Used on paging and after the anvil, so unsaved edits are carried over.
    RewardsEditorGUI(JobData.JobType jobType, int page, FileConfiguration rewards)
    {
        this.jobType = jobType;
        this.page = page;
        this.rewards = rewards;
    }

    @Override
    public @NotNull Inventory getInventory()
    {
        if (inventory == null)
        {
            inventory = Bukkit.createInventory(this, 54, "§c§l" + Lang.MODIFY_REWARDS.get() + " §8» §7" + jobType.name());
            updateGUI();
        }
        return inventory;
    }

    /**
     * Redraws every slot from the held rewards config.
     */
    public void updateGUI()
    {
        // Used only to decide whether a next page exists.
        List<Integer> levels = RewardStorage.getLevels(rewards, jobType);

        // Slots with no level get blockers first, and the paging and settings buttons then
        // overwrite their fixed slots.
        for (int slot = 0; slot < inventory.getSize(); slot++)
        {
            int level = getLevelAt(slot);
            inventory.setItem(slot, level > 0 ? levelItem(level) : Items.BLOCKER);
        }

        if (page > 0)
        {
            inventory.setItem(PREVIOUS_PAGE_SLOT, Items.PREVIOUS_PAGE);
        }
        // With step 1 and max 100 there are 100 levels. Pages 0 and 1 show next (45 < 100, 90 <
        // 100), and page 2 shows the last 10 levels with no next button.
        if ((page + 1) * LEVELS_PER_PAGE < levels.size())
        {
            inventory.setItem(NEXT_PAGE_SLOT, Items.NEXT_PAGE);
        }

        int step = RewardStorage.getStep(rewards, jobType);
        // Shows the clamped step from getStep, so a stored 0 is shown as 1.
        inventory.setItem(LEVEL_STEP_SLOT, Items.create(Material.CLOCK, "§e" + Lang.LEVEL_STEP.get() + ": §f" + step,
                "§7" + Lang.LEVEL_STEP_LORE_1.get(step), "§7" + Lang.LEVEL_STEP_LORE_2.get()));
        inventory.setItem(MAX_LEVEL_SLOT, Items.create(Material.EXPERIENCE_BOTTLE, "§e" + Lang.MAX_LEVEL.get() + ": §f" + RewardStorage.getMaxLevel(rewards, jobType),
                "§7" + Lang.MAX_LEVEL_LORE_1.get(), "§7" + Lang.MAX_LEVEL_LORE_2.get()));
        inventory.setItem(SAVE_SLOT, Items.create(Material.EMERALD, "§a§l" + Lang.SAVE_AND_BACK.get()));
    }

    /**
     * The reward level shown in a slot, or -1 for control and empty slots.
     */
    public int getLevelAt(int slot)
    {
        if (slot < 0 || slot >= LEVELS_PER_PAGE) return -1;
        // A fresh list on each call, so a slot always matches the config's current step and max
        // level.
        List<Integer> levels = RewardStorage.getLevels(rewards, jobType);
        int index = page * LEVELS_PER_PAGE + slot;
        return index < levels.size() ? levels.get(index) : -1;
    }

    private ItemStack levelItem(int level)
    {
        RewardItem reward = RewardStorage.getReward(rewards, jobType, level);
        // A level with no reward still gets a barrier, so it can be clicked and given a reward.
        ItemStack item = reward == null ? new ItemStack(Material.BARRIER) : reward.toItemStack();
        ItemMeta meta = item.getItemMeta();
        if (meta != null)
        {
            List<String> lore = new ArrayList<>();
            if (reward == null)
            {
                // Only rewardless levels get their name replaced; a reward keeps its own name and
                // lore, and the level line is added below.
                meta.setDisplayName("§c" + Lang.NO_REWARD_CONFIGURED.get());
            }
            else if (meta.hasLore())
            {
                lore.addAll(meta.getLore());
            }
            lore.add("");
            lore.add("§7" + Lang.LEVEL.get() + ": §e" + level);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    public JobData.JobType getJobType()
    {
        return jobType;
    }

    public int getPage()
    {
        return page;
    }

    public FileConfiguration getRewards()
    {
        return rewards;
    }
}
