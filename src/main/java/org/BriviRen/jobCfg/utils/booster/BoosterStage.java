/*
 * Immutable settings for one numbered stage of a booster type, built by
 * BoosterType.loadFromConfig, which supplies false, -1, -1 and 0 when the enabled, multiplier,
 * level or duration keys are missing.
 */
package org.BriviRen.jobCfg.utils.booster;

public class BoosterStage {

    private final int stage;
    private final boolean enabled;
    private final double multiplier;
    private final int level;
    private final long duration;

    public BoosterStage(int stage, boolean enabled, double multiplier, int level, long duration) {
        this.stage = stage;
        this.enabled = enabled;
        this.multiplier = multiplier;
        this.level = level;
        this.duration = duration;
    }

    public int getStage() {
        return stage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public int getLevel() {
        return level;
    }

    public long getDuration() {
        return duration;
    }
}
