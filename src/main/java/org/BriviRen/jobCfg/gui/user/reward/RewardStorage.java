/*
 * Keeps per-job level rewards in rewards.yml, with keys under the job type's name. Callers load a
 * FileConfiguration, change it through these static helpers and pass it to save, so an editor can
 * hold changes in memory until it writes them. Claims are written into a player config that the
 * caller passes in, and the caller must save that config itself.
 */
package org.BriviRen.jobCfg.gui.user.reward;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.RewardItem;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Level rewards in <dataFolder>/rewards.yml: per job <TYPE>.step, <TYPE>.maxLevel and one
 * RewardItem under <TYPE>.rewards.<level>. Claims live in the player's file under
 * Jobs.<TYPE>.claimedRewards.<level>.
 */
public class RewardStorage
{
    /**
     * Used when a job has no step key; getStep then raises any stored value below 1 to 1.
     */
    private static final int DEFAULT_STEP = 10;
    private static final int DEFAULT_MAX_LEVEL = 100;

    /**
     * Resolved again on each call from the plugin's data folder, so Job.getInstance() must already
     * be set.
     */
    private static File getFile()
    {
        return new File(Job.getInstance().getDataFolder(), "rewards.yml");
    }

    public static FileConfiguration load()
    {
        // A missing file gives an empty config, so every job falls back to the default step and
        // max level.
        return YamlConfiguration.loadConfiguration(getFile());
    }

    public static void save(FileConfiguration rewards)
    {
        try
        {
            rewards.save(getFile());
        }
        catch (IOException e)
        {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }

    public static int getStep(FileConfiguration rewards, JobData.JobType type)
    {
        // A step below 1 would never reach the max level.
        return Math.max(1, rewards.getInt(type.name() + ".step", DEFAULT_STEP));
    }

    public static int getMaxLevel(FileConfiguration rewards, JobData.JobType type)
    {
        // Not clamped, so a max level below the step gives an empty level list.
        return rewards.getInt(type.name() + ".maxLevel", DEFAULT_MAX_LEVEL);
    }

    /**
     * Reward levels: step, 2*step, ... up to the max level.
     */
    public static List<Integer> getLevels(FileConfiguration rewards, JobData.JobType type)
    {
        List<Integer> levels = new ArrayList<>();
        int step = getStep(rewards, type);
        // The max level is read again on each pass. With step 10 and max 100 this gives 10, 20, …,
        // 100; with step 15 it gives 15 … 90, and 100 is left out because it is not a multiple of
        // 15.
        for (int level = step; level <= getMaxLevel(rewards, type); level += step)
        {
            levels.add(level);
        }
        return levels;
    }

    /**
     * Null when the level has no reward.
     */
    public static RewardItem getReward(FileConfiguration rewards, JobData.JobType type, int level)
    {
        RewardItem item = RewardItem.loadFromSection(rewards.getConfigurationSection(type.name() + ".rewards." + level));
        // A loaded but empty item counts the same as no reward.
        return item == null || item.isEmpty() ? null : item;
    }

    /**
     * A null item removes the level's reward.
     */
    public static void setReward(FileConfiguration rewards, JobData.JobType type, int level, RewardItem item)
    {
        String path = type.name() + ".rewards." + level;
        if (item == null)
        {
            // Setting a path to null removes the key, so the level drops out of getReward.
            rewards.set(path, null);
            return;
        }
        // createSection puts a new section at the path, so fields from the previous reward do not
        // linger.
        item.saveToSection(rewards.createSection(path));
    }

    public static boolean isClaimed(FileConfiguration playerConfig, JobData.JobType type, int level)
    {
        // An absent key means not claimed.
        return playerConfig.getBoolean("Jobs." + type.name() + ".claimedRewards." + level, false);
    }

    public static void setClaimed(FileConfiguration playerConfig, JobData.JobType type, int level)
    {
        // Changes only the config in memory; RewardsClaimListener saves it through
        // ConfigManager.saveConfig.
        playerConfig.set("Jobs." + type.name() + ".claimedRewards." + level, true);
    }
}
