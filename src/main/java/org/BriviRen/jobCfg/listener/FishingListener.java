/*
 * Rewards the fisher job when a cast lands an item, looking up XP by the caught item's material
 * and multiplying both XP and money by the stack size. Other fishing states, and catches that are
 * not dropped items, end handling without a reward.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class FishingListener implements Listener {
    private final JobManager jobManager;
    private final ConfigManager configManager;

    public FishingListener(JobManager jobManager, ConfigManager configManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        if (!(event.getCaught() instanceof Item caughtEntity)) return;

        Player player = event.getPlayer();
        ItemStack caughtItem = caughtEntity.getItemStack();
        String materialName = caughtItem.getType().name();

        Double baseXP = jobManager.getJobXP(JobType.FISHER, materialName);
        if (baseXP == null || baseXP <= 0) return;

        // Example: an XP entry of 2.0 and a stack of 3 caught items adds 6.0 XP, and the money is
        // scaled by the same count.
        double totalXP = baseXP * caughtItem.getAmount();
        JobType jt = JobType.FISHER;
        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        UUID uuid = player.getUniqueId();
        configManager.addJobXP(jt, uuid, totalXP);

        // Level and total XP are read after the award is added, so handleJobAction sees values
        // that include it.
        int level = configManager.getLevel(jt, uuid);
        double money = jobManager.getMoney(level, job, player.getWorld()) * caughtItem.getAmount();
        jobManager.handleJobAction(player, jt.name(), level, totalXP, money, configManager.getJobXP(jt, uuid));
    }
}
