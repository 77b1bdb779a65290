/*
 * Rewards the crafter job for crafting, scaling XP and money by the number of items produced. The
 * XP per item is looked up by the recipe result's material. getCraftedAmount turns the click into
 * an item count: a plain click gives one recipe's output and a shift-click a whole batch, bounded
 * by the inventory room reported by TradeListener.getFreeSpace.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CrafterListener implements Listener {
    private final JobManager jobManager;
    private final ConfigManager configManager;

    public CrafterListener(JobManager jobManager, ConfigManager configManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack resultItem = event.getRecipe().getResult();
        Material material = resultItem.getType();
        Double baseXP = jobManager.getJobXP(JobType.CRAFTER, material.name());
        if (baseXP == null || baseXP <= 0) return;

        int amountCrafted = getCraftedAmount(event);
        // A shift-click with an empty grid or no room yields 0 and ends handling before any XP is
        // added.
        if (amountCrafted <= 0) return;

        double totalXP = baseXP * amountCrafted;

        JobType jt = JobType.CRAFTER;
        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        UUID uuid = player.getUniqueId();
        configManager.addJobXP(jt, uuid, totalXP);

        int level = configManager.getLevel(jt, uuid);
        // The level is read once, after the whole batch's XP is added, and the per-item money at
        // that level is multiplied by the item count, so every item in a batch is paid at the
        // level read after the award.
        double money = jobManager.getMoney(level, job, player.getWorld()) * amountCrafted;
        jobManager.handleJobAction(player, jt.name(), level, totalXP, money, configManager.getJobXP(jt, uuid));
    }

    private int getCraftedAmount(CraftItemEvent event) {
        ItemStack recipeResult = event.getRecipe().getResult();
        int resultCount = recipeResult.getAmount();

        if (!event.isShiftClick()) {
            // A plain click crafts once, giving the recipe's own output count.
            return resultCount;
        } else {
            // Shift-click crafts as many times as the smallest stack in the grid allows
            int smallestStack = 0;
            for (ItemStack item : event.getInventory().getMatrix()) {
                if (item != null && item.getType() != Material.AIR) {
                    // Starting from zero means the first non-empty slot always sets the minimum,
                    // and empty slots never lower it.
                    if (smallestStack == 0 || item.getAmount() < smallestStack) {
                        smallestStack = item.getAmount();
                    }
                }
            }
            // The batch also stops when the player's inventory has no room for another result.
            int freeSpace = TradeListener.getFreeSpace(event.getWhoClicked().getInventory(), recipeResult);
            // Example: smallest stack 10 and a recipe yielding 4 gives 40 when there is room. An
            // empty grid gives 0, which the caller skips.
            return Math.min(smallestStack, freeSpace / resultCount) * resultCount;
        }
    }
}
