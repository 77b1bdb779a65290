package org.BriviRen.jobCfg.manager.job;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Gathers earnings from job actions in memory; each run writes them to player stats and pays them
 * out, one deposit per player covering all jobs.
 */
public class PayoutManager extends BukkitRunnable {
    private static PayoutManager instance;
    private final Economy economy;

    // Map Structure:
    // Key: UUID
    // Inner Key: Job Name
    // Value: EarnedData (Money + XP)
    private final Map<UUID, Map<String, EarnedData>> jobEarnings = new HashMap<>();

    public static class EarnedData {
        public double money = 0.0;
        public double xp = 0.0;
    }

    public PayoutManager(Economy economy) {
        PayoutManager.instance = this;
        this.economy = economy;
    }

    public static PayoutManager getInstance() {
        return instance;
    }

    /**
     * Adds earnings for a specific player and a specific job.
     * Also takes xp for the specific job category.
     */
    public synchronized void addEarnings(UUID uuid, double money, double xp, String jobName) {
        // Entries with nothing positive to add are dropped; negative parts are counted as 0.
        if (money <= 0 && xp <= 0) return;


        Map<String, EarnedData> playerStats = jobEarnings.computeIfAbsent(uuid, k -> new HashMap<>());


        EarnedData data = playerStats.computeIfAbsent(jobName.toUpperCase(), k -> new EarnedData());

        data.money += Math.max(0, money);
        data.xp += Math.max(0, xp);
    }

    @Override
    public void run() {
        // Swap the buffer immediately
        Map<UUID, Map<String, EarnedData>> snapshot;
        // Copies the buffer and then clears it, so earnings added after this point go into the
        // next run instead of being paid twice.
        synchronized (this) {
            if (jobEarnings.isEmpty()) return;
            snapshot = new HashMap<>(jobEarnings);
            jobEarnings.clear();
        }

        // One date is used for every player in this run, so all resets within a run agree.
        LocalDate now = LocalDate.now();

        // Process Data
        for (Map.Entry<UUID, Map<String, EarnedData>> playerEntry : snapshot.entrySet()) {
            UUID uuid = playerEntry.getKey();
            Map<String, EarnedData> stats = playerEntry.getValue();
            double totalPlayerPayout = 0;

            FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);

            // Reset check
            checkAndResetTimestamps(userConfig, now);

            // Update Stats in Config Paths (Jobs.MINER.stats.DAY.money, etc.)
            for (Map.Entry<String, EarnedData> jobEntry : stats.entrySet()) {
                String jobName = jobEntry.getKey();
                EarnedData data = jobEntry.getValue();

                totalPlayerPayout += data.money;

                // Update specific job stats for Day, Week, and Month
                updateConfigPath(userConfig, jobName, "DAY", data.money, data.xp);
                updateConfigPath(userConfig, jobName, "WEEK", data.money, data.xp);
                updateConfigPath(userConfig, jobName, "MONTH", data.money, data.xp);
            }

            // Save configuration
            ConfigManager.getInstance().saveConfig(uuid, userConfig);

            // Execute Economy on Main Thread
            double finalAmount = totalPlayerPayout;
            if (finalAmount > 0) {
                // The deposit is scheduled on the main server thread; offline players are paid
                // too, but only online players get the message.
                Bukkit.getScheduler().runTask(Job.getInstance(), () -> {
                    economy.depositPlayer(Bukkit.getOfflinePlayer(uuid), finalAmount);
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null && player.isOnline()) {
                        sendMessage(player, finalAmount);
                    }
                });
            }
        }
    }

    private void updateConfigPath(FileConfiguration config, String jobName, String timeMode, double addedMoney, double addedXp) {
        // Path: Jobs.MINER.stats.DAY.money
        String basePath = "Jobs." + jobName + ".stats." + timeMode;

        // Update Money
        double currentMoney = config.getDouble(basePath + ".money", 0.0);
        config.set(basePath + ".money", currentMoney + addedMoney);

        // Update XP
        double currentXp = config.getDouble(basePath + ".XP", 0.0);
        config.set(basePath + ".XP", currentXp + addedXp);
    }

    /**
     * Timestamps are ISO dates such as 2024-01-31. Days must match exactly; weeks are compared by
     * ISO week number together with the ISO week-based year; months are compared by month together
     * with year. A missing timestamp always triggers a reset.
     */
    private void checkAndResetTimestamps(FileConfiguration config, LocalDate now) {
        String pathDay = "ResetTimestamps.DAY";
        String pathWeek = "ResetTimestamps.WEEK";
        String pathMonth = "ResetTimestamps.MONTH";

        // --- DAILY CHECK ---
        String lastDayStr = config.getString(pathDay);
        if (lastDayStr == null || !LocalDate.parse(lastDayStr).equals(now)) {
            resetTimeModeSection(config, "DAY");
            config.set(pathDay, now.toString());
        }

        // --- WEEK CHECK ---
        String lastWeekStr = config.getString(pathWeek);
        if (lastWeekStr == null) {
            resetTimeModeSection(config, "WEEK");
            config.set(pathWeek, now.toString());
        } else {
            LocalDate lastWeekDate = LocalDate.parse(lastWeekStr);
            int currentWeek = now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            int lastWeek = lastWeekDate.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);

            // Check week OR if it's a new week-based year
            if (currentWeek != lastWeek || now.get(IsoFields.WEEK_BASED_YEAR) != lastWeekDate.get(IsoFields.WEEK_BASED_YEAR)) {
                resetTimeModeSection(config, "WEEK");
                config.set(pathWeek, now.toString());
            }
        }

        // --- MONTH CHECK ---
        String lastMonthStr = config.getString(pathMonth);
        if (lastMonthStr == null || LocalDate.parse(lastMonthStr).getMonth() != now.getMonth() ||
                LocalDate.parse(lastMonthStr).getYear() != now.getYear()) {
            resetTimeModeSection(config, "MONTH");
            config.set(pathMonth, now.toString());
        }
    }

    /**
     * Only jobs that already exist under "Jobs" in this player's file are reset.
     */
    private void resetTimeModeSection(FileConfiguration config, String timeMode) {
        // Find all jobs that exist in the config (Miner, Hunter, etc.)
        if (!config.contains("Jobs")) return;

        for (String jobKey : config.getConfigurationSection("Jobs").getKeys(false)) {
            String basePath = "Jobs." + jobKey + ".stats." + timeMode;

            // Reset Money and XP for this specific job/timeframe
            config.set(basePath + ".money", 0.0);
            config.set(basePath + ".XP", 0.0);
        }
    }

    private void sendMessage(Player player, double amount) {
        String formattedAmount = String.format("%,.2f", amount);
        player.sendMessage(Job.prefix + " §7You received §e$" + formattedAmount + " §7for your work!");
    }
}
