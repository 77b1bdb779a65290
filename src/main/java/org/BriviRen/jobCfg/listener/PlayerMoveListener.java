/*
 * Rewards the explorer job for walking. Each move into a new block column adds a step, and when a
 * player's steps reach a randomly drawn target, the counter resets, a new target is drawn and one
 * award is made. Teleports are timestamped so the move that follows one is not counted. The three
 * maps are keyed by player UUID and hold per-player step, target and teleport state.
 */
package org.BriviRen.jobCfg.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerMoveListener implements Listener {
    private final JobManager jobManager;
    private final ConfigManager configManager;
    private final Random random = new Random();
    private final Map<UUID, Integer> playerSteps = new HashMap<>();
    private final Map<UUID, Integer> playerTargets = new HashMap<>();
    private final Map<UUID, Long> recentTeleports = new HashMap<>();

    public PlayerMoveListener(JobManager jobManager, ConfigManager configManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        recentTeleports.put(event.getPlayer().getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Ignore movement right after a teleport
        if (recentTeleports.containsKey(uuid)) {
            long timeSinceTeleport = System.currentTimeMillis() - recentTeleports.get(uuid);
            // Moves within 50 ms of a teleport are dropped. The first later move clears the entry,
            // so the check stops running.
            if (timeSinceTeleport < 50) return;
            recentTeleports.remove(uuid);
        }

        JobData job = jobManager.getJob(JobType.EXPLORER);
        // A disabled explorer job stops handling before steps are counted, so no progress builds
        // up while it is off.
        if (job == null || !job.isEnabled()) return;

        Location from = event.getFrom();
        Location to = event.getTo();

        if (to == null) return;
        if (from.getWorld() != to.getWorld()) return;
        // Only changes of block X or Z count, so moving within a block or purely up and down adds
        // no steps.
        if (from.getBlockX() == to.getBlockX() && from.getBlockZ() == to.getBlockZ()) return;

        int currentSteps = playerSteps.getOrDefault(uuid, 0) + 1;
        playerSteps.put(uuid, currentSteps);

        // Reward after a random number of block changes (20-35)
        int targetSteps = playerTargets.computeIfAbsent(uuid, k -> 20 + random.nextInt(16));

        if (currentSteps < targetSteps) return;

        playerSteps.put(uuid, 0);
        playerTargets.put(uuid, 20 + random.nextInt(16));

        JobType jt = JobType.EXPLORER;

        Double baseXP = jobManager.getJobXP(JobType.EXPLORER, "EXPLORER_WALK");
        // Without a configured value, each award adds 0.1 XP.
        if (baseXP == null) baseXP = 0.1;

        configManager.addJobXP(jt, uuid, baseXP);

        int level = configManager.getLevel(jt, uuid);
        double money = jobManager.getMoney(level, job, player.getWorld());
        jobManager.handleJobAction(player, jt.name(), level, baseXP, money, configManager.getJobXP(jt, uuid));
    }
}
