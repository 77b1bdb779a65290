/*
 * Awards job XP and money when a player breaks a block. The block's material name picks the job,
 * then its XP entry, then the XP is added and the new level, money and total XP go to the job
 * manager. Blocks tagged by BlockPlaceListener when placed are skipped, so placing and breaking
 * the same block earns nothing.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {
    public JobManager jobManager;
    public ConfigManager configManager;

    public BlockBreakListener(ConfigManager configManager, JobManager jobManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        // Blocks placed by players give no XP when broken
        if (block.hasMetadata(BlockPlaceListener.METADATA_KEY)) {
            // Removing the marker lets a later block at this spot count again. removeMetadata only
            // clears the value owned by the given plugin, so this must be the plugin that set it
            // in BlockPlaceListener.
            block.removeMetadata(BlockPlaceListener.METADATA_KEY, Job.getInstance());
            return;
        }

        String blockName = block.getType().name().toUpperCase();
        JobType jt = jobManager.getJobPerBlock(blockName);
        if (jt == null) return;

        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        Double baseXP = jobManager.getJobXP(block.getType().name());
        if (baseXP == null || baseXP <= 0) return;

        configManager.addJobXP(jt, uuid, baseXP);

        // Level and total XP are read after addJobXP, so the values passed on include this award.
        int level = configManager.getLevel(jt, uuid);
        double money = jobManager.getMoney(level, job, player.getWorld());
        jobManager.handleJobAction(player, jt.name(), level, baseXP, money, configManager.getJobXP(jt, uuid));
    }
}
