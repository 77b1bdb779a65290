/*
 * Rewards a job when a player kills an entity. The entity type's name is used both to find the job
 * through getJobPerBlock and to look up its XP. Deaths with no player killer are ignored.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class KillListener implements Listener {
    public JobManager jobManager;
    public ConfigManager configManager;

    public KillListener(JobManager jobManager, ConfigManager configManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent event) {
        Player player = event.getEntity().getKiller();
        if (player == null) return;

        EntityType entityType = event.getEntityType();
        // Entity names go through the same lookup that BlockBreakListener uses for block
        // materials, so that mapping decides which job a mob type feeds.
        JobType jt = jobManager.getJobPerBlock(entityType.toString());
        if (jt == null) return;

        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        UUID uuid = player.getUniqueId();
        Double entityXP = jobManager.getJobXP(entityType.toString());
        // Only a missing XP entry ends handling here. Unlike the other listeners, there is no
        // check for zero or negative values.
        if (entityXP == null) return;

        configManager.addJobXP(jt, uuid, entityXP);

        int level = configManager.getLevel(jt, uuid);
        double money = jobManager.getMoney(level, job, player.getWorld());
        jobManager.handleJobAction(player, jt.name(), level, entityXP, money, configManager.getJobXP(jt, uuid));
    }
}
