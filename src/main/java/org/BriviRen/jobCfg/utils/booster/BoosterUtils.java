package org.BriviRen.jobCfg.utils.booster;

public class BoosterUtils {

    /**
     * Seconds as "1h 5m 3s", "9m 59s" or "42s"; larger units are left out while they are 0.
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        // Once a larger unit is shown, the smaller ones always follow: 3600 gives "1h 0m 0s" and
        // 3903 gives "1h 5m 3s".
        if (hours > 0) return hours + "h " + minutes + "m " + secs + "s";
        if (minutes > 0) return minutes + "m " + secs + "s";
        return secs + "s";
    }
}
