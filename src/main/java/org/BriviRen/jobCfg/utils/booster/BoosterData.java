/*
 * Holds one active booster as an immutable record with an absolute end time in epoch milliseconds,
 * which the two time methods compare against the system clock.
 */
package org.BriviRen.jobCfg.utils.booster;

import java.util.UUID;

public class BoosterData {

    private final BoosterType type;
    private final int stage;
    private final int level;
    private final double multiplier;
    private final long duration;
    private final long endTime;
    private final UUID playerUUID;
    private final String worldName;

    public BoosterData(BoosterType type, int stage, int level, double multiplier, long duration, long endTime, UUID playerUUID, String worldName) {
        this.type = type;
        this.stage = stage;
        this.level = level;
        this.multiplier = multiplier;
        this.duration = duration;
        this.endTime = endTime;
        this.playerUUID = playerUUID;
        this.worldName = worldName;
    }

    public BoosterType getType() { return type; }
    public int getStage() { return stage; }
    public int getLevel() { return level; }
    public double getMultiplier() { return multiplier; }
    public long getDuration() { return duration; }
    public long getEndTime() { return endTime; }
    public UUID getPlayerUUID() { return playerUUID; }
    public String getWorldName() { return worldName; }

    /**
     * Division truncates toward zero: 2,500 ms left gives 2, while 800 ms left gives 0 even though
     * isExpired is still false; an overrun of -1,500 ms gives -1, which the clamp turns into 0.
     */
    public long getRemainingSeconds() {
        return Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
    }

    /**
     * True from the exact end millisecond onward, so an endTime of 0 always reads as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= endTime;
    }
}
