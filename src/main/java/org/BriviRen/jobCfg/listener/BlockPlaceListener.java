/*
 * Tags each block a player places so BlockBreakListener can skip it, and rewards the builder job
 * when the placed material has a positive XP entry. The reward path matches the other listeners:
 * look up XP, check that the job is enabled, add XP, then read the level and total XP to pass with
 * the money to handleJobAction.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockPlaceListener implements Listener {
    private final JavaPlugin plugin;
    private final JobManager jobManager;
    private final ConfigManager configManager;

    public static final String METADATA_KEY = "jobcfg_placed";

    public BlockPlaceListener(JavaPlugin plugin, JobManager jobManager, ConfigManager configManager) {
        this.plugin = plugin;
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();

        // Tagging comes before any XP or job check, so blocks of every material are marked, even
        // when the builder job is disabled or the material earns nothing. Cancelled placements
        // never reach here.
        block.setMetadata(METADATA_KEY, new FixedMetadataValue(plugin, true));

        Player player = event.getPlayer();

        String blockName = block.getType().name();
        Double baseXP = jobManager.getJobXP(JobType.BUILDER, blockName);
        if (baseXP == null || baseXP <= 0) return;

        JobType jt = JobType.BUILDER;
        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        UUID uuid = player.getUniqueId();
        configManager.addJobXP(jt, uuid, baseXP);

        int level = configManager.getLevel(jt, uuid);
        double money = jobManager.getMoney(level, job, player.getWorld());
        jobManager.handleJobAction(player, jt.name(), level, baseXP, money, configManager.getJobXP(jt, uuid));
    }


}
