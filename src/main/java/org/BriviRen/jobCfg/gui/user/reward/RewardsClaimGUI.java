/*
 * Shows a player one job's rewarded levels in a six-row chest, 45 per page, with paging and back
 * buttons in the last row. The rewards config is loaded once per screen, and the list of rewarded
 * levels is fixed when the screen is built. The player's level and claims are read fresh from the
 * player file on every redraw. RewardsClaimListener maps clicked slots back to levels with
 * getLevelAt and gives items through getReward, then calls updateGUI on the same instance.
 */
package org.BriviRen.jobCfg.gui.user.reward;

import java.util.ArrayList;
import java.util.List;

import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.RewardItem;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * A player's view of one job's level rewards: every reward level that has a reward, with its
 * status against the player's level. clickedPage is the job list page to return to.
 */
public class RewardsClaimGUI implements InventoryHolder
{
    /**
     * Matches the first five rows, 5 × 9 = 45 slots; the sixth row holds the controls.
     */
    public static final int REWARDS_PER_PAGE = 45;

    private Inventory inventory;
    private final JobData.JobType jobType;
    private final Player player;
    private final int page;
    private final int clickedPage;
    /**
     * Reward edits saved after the screen is built only show up on a new screen.
     */
    private final FileConfiguration rewards = RewardStorage.load();
    private final List<Integer> levels = new ArrayList<>();

    public RewardsClaimGUI(JobData.JobType jobType, Player player, int page, int clickedPage)
    {
        this.jobType = jobType;
        this.player = player;
        this.page = page;
        this.clickedPage = clickedPage;

        // Only levels with a reward are listed.
        for (int level : RewardStorage.getLevels(rewards, jobType))
        {
            if (RewardStorage.getReward(rewards, jobType, level) != null)
            {
                levels.add(level);
            }
        }
    }

    @Override
    public @NotNull Inventory getInventory()
    {
        if (inventory == null)
        {
            inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.REWARDS.get() + " §8» §7" + jobType.name());
            // updateGUI needs the inventory, so it only runs once the inventory has been created
            // here.
            updateGUI();
        }
        return inventory;
    }

    /**
     * Redraws every slot; the listener calls it after a claim.
     */
    public void updateGUI()
    {
        FileConfiguration playerConfig = ConfigManager.getInstance().getPlayerConfig(player.getUniqueId());
        int playerLevel = ConfigManager.getInstance().getLevel(jobType, player.getUniqueId());

        // getLevelAt gives -1 for slots 45–53, so the whole control row first gets blockers, and
        // the buttons below then overwrite slots 45, 49 and 53.
        for (int slot = 0; slot < inventory.getSize(); slot++)
        {
            int level = getLevelAt(slot);
            inventory.setItem(slot, level > 0 ? rewardItem(level, playerLevel, RewardStorage.isClaimed(playerConfig, jobType, level)) : Items.BLOCKER);
        }

        if (page > 0)
        {
            inventory.setItem(45, Items.PREVIOUS_PAGE);
        }
        inventory.setItem(49, Items.BACK);
        // With 46 levels, page 0 checks 45 < 46 and shows next. Page 1 checks 90 < 46, which
        // fails, so no next button appears.
        if ((page + 1) * REWARDS_PER_PAGE < levels.size())
        {
            inventory.setItem(53, Items.NEXT_PAGE);
        }
    }

    private ItemStack rewardItem(int level, int playerLevel, boolean claimed)
    {
        // Never null here, because the constructor kept only the levels that have a reward in this
        // same config.
        RewardItem reward = RewardStorage.getReward(rewards, jobType, level);
        ItemStack item = reward.toItemStack();
        ItemMeta meta = item.getItemMeta();
        if (meta != null)
        {
            List<String> lore = new ArrayList<>();
            if (meta.hasLore())
            {
                // The reward's own lore comes first, and the level and status lines follow after a
                // blank line.
                lore.addAll(meta.getLore());
            }
            lore.add("");
            lore.add(Lang.LEVEL_REQUIRED.get(level));
            // A claim is checked before the level, so a claimed reward never shows the
            // click-to-claim line.
            if (claimed)
            {
                lore.add(Lang.STATUS_ALREADY_CLAIMED.get());
            }
            else if (playerLevel >= level)
            {
                lore.add(Lang.STATUS_AVAILABLE.get());
                lore.add(Lang.CLICK_TO_CLAIM.get());
            }
            else
            {
                lore.add(Lang.STATUS_NOT_AVAILABLE.get());
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * The reward level shown in a slot, or -1 for control and empty slots.
     */
    public int getLevelAt(int slot)
    {
        if (slot < 0 || slot >= REWARDS_PER_PAGE) return -1;
        // For page 1 and slot 3 the index is 45 + 3 = 48.
        int index = page * REWARDS_PER_PAGE + slot;
        return index < levels.size() ? levels.get(index) : -1;
    }

    public RewardItem getReward(int level)
    {
        return RewardStorage.getReward(rewards, jobType, level);
    }

    public JobData.JobType getJobType()
    {
        return jobType;
    }

    public int getPage()
    {
        return page;
    }

    public int getClickedPage()
    {
        return clickedPage;
    }
}
