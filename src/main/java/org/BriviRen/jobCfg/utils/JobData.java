/*
 * Holds one job's settings in fields that are set once in the constructor. The JobType names are
 * also the keys of each job's data in config.yml, rewards.yml and the player files.
 */
package org.BriviRen.jobCfg.utils;

import org.bukkit.Material;

/**
 * Settings of one job as read from config.yml under Jobs.<TYPE>.
 */
public class JobData {

    /**
     * type.name() forms YAML paths such as Jobs.MINER.level and MINER.step, so renaming a constant
     * cuts it off from data already stored.
     */
    public enum JobType {
        MINER,
        WOODCUTTER,
        DIGGER,
        FARMER,
        HUNTER,
        EXPLORER,
        CRAFTER,
        TRADER,
        FISHER,
        BUILDER
    }

    /**
     * Final and set only by the constructor, so a reload needs new JobData objects.
     */
    private final String displayName;
    private final Material icon;
    private final double baseIncome;
    private final boolean enabled;
    private final double multiplier;

    public JobData(String displayName, Material icon, double baseIncome, boolean enabled, double multiplier) {
        this.displayName = displayName;
        this.icon = icon;
        this.baseIncome = baseIncome;
        this.enabled = enabled;
        this.multiplier = multiplier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Material getIcon() {
        return icon;
    }

    public double getBaseIncome() {
        return baseIncome;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getMultiplier() {
        return multiplier;
    }
}
