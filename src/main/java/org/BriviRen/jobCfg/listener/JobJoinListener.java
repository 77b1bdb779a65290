/*
 * On each join, clears a player's daily, weekly and monthly job stats when the stored reset date
 * for that period is missing or falls in an earlier period, then stamps today's date. The work
 * runs in an asynchronous task. The task loads the player's config through ConfigManager, edits it
 * in memory and saves it once at the end, only if a period was reset.
 */
package org.BriviRen.jobCfg.listener;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.UUID;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JobJoinListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        // Dates come from LocalDate.now() in the server's default time zone. A stored value that
        // is not an ISO date makes LocalDate.parse throw, which ends the task before anything is
        // saved.
        Bukkit.getScheduler().runTaskAsynchronously(Job.getInstance(), () -> {
            FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);
            LocalDate now = LocalDate.now();
            boolean changed = false;

            String pathDay = "ResetTimestamps.DAY";
            String lastDayStr = userConfig.getString(pathDay);
            // Any stored date other than today resets, including one in the future.
            if (lastDayStr == null || !LocalDate.parse(lastDayStr).equals(now)) {
                resetTimeModeSection(userConfig, "DAY");
                userConfig.set(pathDay, now.toString());
                changed = true;
            }

            String pathWeek = "ResetTimestamps.WEEK";
            String lastWeekStr = userConfig.getString(pathWeek);
            if (lastWeekStr == null) {
                resetTimeModeSection(userConfig, "WEEK");
                userConfig.set(pathWeek, now.toString());
                changed = true;
            } else {
                LocalDate lastWeekDate = LocalDate.parse(lastWeekStr);
                int currentWeek = now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
                int lastWeek = lastWeekDate.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);

                // The ISO week-based year is compared alongside the ISO week, so the same week
                // number in another year still resets, but a week spanning New Year does not.
                if (currentWeek != lastWeek || now.get(IsoFields.WEEK_BASED_YEAR) != lastWeekDate.get(IsoFields.WEEK_BASED_YEAR)) {
                    resetTimeModeSection(userConfig, "WEEK");
                    userConfig.set(pathWeek, now.toString());
                    changed = true;
                }
            }

            String pathMonth = "ResetTimestamps.MONTH";
            String lastMonthStr = userConfig.getString(pathMonth);
            // Month and year are both compared, so the same month one year later still resets.
            if (lastMonthStr == null
                    || LocalDate.parse(lastMonthStr).getMonth() != now.getMonth()
                    || LocalDate.parse(lastMonthStr).getYear() != now.getYear()) {
                resetTimeModeSection(userConfig, "MONTH");
                userConfig.set(pathMonth, now.toString());
                changed = true;
            }

            // Saving only on change avoids rewriting the file on every later join within the same
            // day.
            if (changed) {
                ConfigManager.getInstance().saveConfig(uuid, userConfig);
            }
        });
    }

    private void resetTimeModeSection(FileConfiguration config, String timeMode) {
        // Without a Jobs section nothing is cleared, but the caller still records the new
        // timestamp.
        if (!config.contains("Jobs")) return;

        for (String jobKey : config.getConfigurationSection("Jobs").getKeys(false)) {
            String basePath = "Jobs." + jobKey + ".stats." + timeMode;
            config.set(basePath + ".money", 0.0);
            config.set(basePath + ".XP", 0.0);
        }
    }
}
