/*
 * Loads per-job settings and global income-limit settings from the plugin config, and turns each
 * job action into stored XP, level-ups, capped money and action-bar feedback. load fills the job
 * map and the limit fields. Each setter writes one config key and then goes through saveAndReload,
 * so the fields are rebuilt from the edited config. getJob loads lazily when the map is empty.
 * handleJobAction is the main path: it adds the XP booster's surplus, saves XP and level to the
 * player's file, applies the income-limit window, queues money and XP with PayoutManager, and
 * shows the progress bar. PayoutManager later writes the DAY/WEEK/MONTH stats that getStatistics
 * reads back.
 */
package org.BriviRen.jobCfg.manager.job;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.MoneyFormatter;
import org.BriviRen.jobCfg.manager.booster.BoosterManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JobManager {
    /**
     * Filled by load with one entry for every JobType constant, so after a load, get never returns
     * null for a valid type.
     */
    private final Map<JobData.JobType, JobData> jobs = new EnumMap<>(JobData.JobType.class);
    /**
     * Set by the constructor each time one is built, so the most recently constructed manager is
     * the one getInstance returns.
     */
    private static JobManager instance;
    public FileConfiguration config;
    /**
     * Boxed Double that stays null until load runs; load defaults it to 150000.0 when the key is
     * absent.
     */
    public Double jobLimit;
    /**
     * Derived in load as the configured JobLimitCooldown seconds times 1000, e.g. 3600 becomes
     * 3600000.
     */
    public long limitCooldownMillis; // Store as Milliseconds
    public boolean jobLimitEnabled;
    /**
     * Kept between 1 and 28 by load and by setTopListSize.
     */
    public int topListSize;

    public BoosterManager boosterManager;



    /**
     * Returns money and XP in that insertion order, with -1 marking a stat that has never been
     * written. The mode is upper-cased to match the DAY, WEEK and MONTH sections that
     * PayoutManager writes.
     */
    public Map<String, Double> getStatistics(JobData.JobType jobType, UUID uuid, String currentBookMode) {
        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);
        Map<String, Double> stats = new LinkedHashMap<>();
        String path = "Jobs." + jobType.name() + ".stats." + currentBookMode.toUpperCase();

        stats.put("money", userConfig.getDouble(path + ".money", -1));
        stats.put("XP", userConfig.getDouble(path + ".XP", -1));

        return stats;
    }


    /**
     * One ranked row of getTopList, with name falling back to "Unknown" when the server has no
     * name for the UUID.
     */
    public record TopEntry(
            UUID uuid,
            String name,
            int level,
            double xp
    ) {}

    public JobManager(FileConfiguration config, BoosterManager boosterManager) {
        this.config = config;
        this.boosterManager = boosterManager;
        instance = this;
    }

    public Double getJobLimit() {
        return this.jobLimit;
    }

    /**
     * Writes config.yml in the plugin's data folder. On an IOException it falls back to the
     * plugin's own saveConfig, then reloads every cached field from the same in-memory config so
     * setters take effect immediately.
     */
    private void saveAndReload() {
        Job plugin = Job.getInstance();
        try {
            this.config.save(new File(plugin.getDataFolder(), "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
            plugin.saveConfig();
        }
        this.load(this.config);
    }

    /**
     * Lazily creates a manager from the plugin config without calling load; job data then arrives
     * through getJob's lazy load, while jobLimit stays null and the other settings stay zero or
     * false until load runs.
     */
    public static JobManager getInstance() {
        if(instance == null) {
            instance = new JobManager(Job.getInstance().getConfig(), BoosterManager.getInstance());
        }
        return instance;
    }
    /**
     * Rebuilds the job map from scratch on each call. Missing keys take defaults: enabled true,
     * display name equal to the enum name, STONE material, and zero income and multiplier.
     */
    public void load(FileConfiguration config) {
        this.config = config;
        jobs.clear();

        for (JobData.JobType type : JobData.JobType.values()) {
            String path = "Jobs." + type.name();

            // Gather all fields
            boolean enabled = config.getBoolean(path + ".Enabled", true);
            String displayName = config.getString(path + ".DisplayName", type.name());

            // Handle Material safely
            Material mat;
            // An unknown material name such as "STONES" makes valueOf throw, and STONE is used
            // instead.
            try {
                mat = Material.valueOf(config.getString(path + ".Material", "STONE").toUpperCase());
            } catch (IllegalArgumentException e) {
                mat = Material.STONE;
            }

            double income = config.getDouble(path + ".baseIncome", 0.0);
            double multi = config.getDouble(path + ".levelUpMultiplier", 0.0);

            // Create the job data object
            jobs.put(type, new JobData(displayName, mat, income, enabled, multi));
        }

        // Global Settings
        jobLimit = config.getDouble("JobLimit", 150000.0);
        long limitCooldownSeconds = config.getLong("JobLimitCooldown", 3600L);
        jobLimitEnabled = config.getBoolean("JobLimitEnabled", false);


        limitCooldownMillis = limitCooldownSeconds * 1000L;


        // Clamps to 1..28, so a configured 0 becomes 1 and 50 becomes 28.
        topListSize = Math.max(1, Math.min(config.getInt("TopListSize", 10), 28));
    }

    public void setJobEnabled(JobData.JobType type, boolean enabled) {
        this.config.set("Jobs." + type.name() + ".Enabled", enabled);
        saveAndReload();
    }

    public void setJobBaseIncome(JobData.JobType type, double baseIncome) {
        // Negative incomes are stored as 0.0; the same floor applies to the multiplier, limit and
        // block XP setters below.
        this.config.set("Jobs." + type.name() + ".baseIncome", Math.max(0.0, baseIncome));
        saveAndReload();
    }

    public void setJobMultiplier(JobData.JobType type, double multiplier) {
        this.config.set("Jobs." + type.name() + ".levelUpMultiplier", Math.max(0.0, multiplier));
        saveAndReload();
    }

    public void setJobLimitEnabled(boolean enabled) {
        this.config.set("JobLimitEnabled", enabled);
        saveAndReload();
    }

    public void setJobLimit(double limit) {
        this.config.set("JobLimit", Math.max(0.0, limit));
        saveAndReload();
    }

    public void setJobLimitCooldownSeconds(long seconds) {
        // Cooldowns under one minute are raised to 60 seconds, so 30 is stored as 60.
        this.config.set("JobLimitCooldown", Math.max(60L, seconds));
        saveAndReload();
    }

    public long getLimitCooldownSeconds() {
        // Applies the 60-second floor only to the reported value; limitCooldownMillis itself holds
        // whatever load read, times 1000.
        return Math.max(60L, this.limitCooldownMillis / 1000L);
    }

    public void setTopListSize(int size) {
        this.config.set("TopListSize", Math.max(1, Math.min(size, 28)));
        saveAndReload();
    }

    /**
     * Reads level and XP for every known player, sorts by level and then by XP, both descending,
     * and cuts to topListSize. For example, A (level 5, 100 XP), B (level 5, 300 XP) and C (level
     * 7) rank C, B, A.
     */
    public List<TopEntry> getTopList(JobData.JobType job) {
        ConfigManager cm = ConfigManager.getInstance();
        List<UUID> players = cm.getPlayers();
        List<TopEntry> entries = new ArrayList<>();

        for (UUID uuid : players) {
            int level = cm.getLevel(job, uuid);
            double xp = cm.getJobXP(job, uuid);
            OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
            String name = op.getName() != null ? op.getName() : "Unknown";
            entries.add(new TopEntry(uuid, name, level, xp));
        }

        entries.sort((a, b) -> {
            int levelCompare = Integer.compare(b.level(), a.level());
            if (levelCompare != 0) {
                return levelCompare;
            }
            return Double.compare(b.xp(), a.xp());
        });

        // subList returns a view backed by the freshly built list, holding at most topListSize
        // rows.
        return entries.subList(0, Math.min(this.topListSize, entries.size()));
    }

    public void setBlockXP(JobData.JobType type, String key, double xp) {
        // Block keys are stored upper-cased, so "stone" and "STONE" share one entry.
        this.config.set("blocks." + type.name() + "." + key.toUpperCase() + ".XP", Math.max(0.0, xp));
        saveAndReload();
    }

    public void removeBlockXP(JobData.JobType type, String key) {
        // Setting the whole block section to null removes its XP, so getJobXP falls back to that
        // job's DEFAULT.XP entry, or else to 0.0.
        this.config.set("blocks." + type.name() + "." + key.toUpperCase(), null);
        saveAndReload();
    }

    public JobData getJob(JobData.JobType type) {
        // Triggers a load from the plugin config when nothing has been loaded yet, e.g. on a
        // manager built by getInstance.
        if (jobs.isEmpty()) load(Job.getInstance().getConfig());
        return jobs.get(type);
    }


    /**
     * Scans the jobs under "blocks" in the section's key order and returns the first one that has
     * a section for this block name; the job key is matched to the enum name after upper-casing.
     */
    public JobData.JobType getJobPerBlock(String blockType) {
        ConfigurationSection sec = config.getConfigurationSection("blocks");
        if(sec == null) return null;

        for(String jobKey : sec.getKeys(false)) {
            ConfigurationSection jobSection = sec.getConfigurationSection(jobKey);
            if(jobSection == null) continue;

            ConfigurationSection blockSection = jobSection.getConfigurationSection(blockType);
            if(blockSection == null) continue;

            return JobData.JobType.valueOf(jobKey.toUpperCase());
        }

        return null;
    }

    /**
     * Looks up XP in three steps: the exact type's XP key, then the job's DEFAULT.XP, then 0.0.
     * For EXPLORER, the action "EXPLORER_WALK" is read from the WALK entry.
     */
    public Double getJobXP(JobData.JobType job, String type) {
        String path = "blocks." + job.name() + ".";


        String configType = type;

        if (job == JobData.JobType.EXPLORER && type.equalsIgnoreCase("EXPLORER_WALK")) {
            configType = "WALK";
        }

        // Check for the specific "TYPE.XP" key
        if (config.contains(path + configType.toUpperCase() + ".XP")) {
            return config.getDouble(path + configType.toUpperCase() + ".XP");
        }


        if (config.contains(path + "DEFAULT.XP")) {
            return config.getDouble(path + "DEFAULT.XP");
        }

        return 0.0;
    }

    /**
     * Finds the owning job by the upper-cased type and returns 0.0 when no job lists that type.
     */
    public Double getJobXP(String type) {
        JobData.JobType job = getJobPerBlock(type.toUpperCase());
        if(job == null) return 0.0;

        return getJobXP(job, type);
    }

    /**
     * Returns the XP needed to leave the given level, in tiers: level 9 needs 9000, level 10 needs
     * 125000, level 25 needs 550000, and level 36 and above need a flat 2000000. Level 0 needs 0.
     */
    public double getLevelXP(int level) {
        if(level >= 36) {
            return 2000000;
        } else if (level >= 25){
           return level * 22000.0;
        }else if(level >= 10){
            return level * 12500.0;
        }
        else {
            return level * 1000.0;
        }
    }

    public double getMoney(int level, JobData jobData, World world) {
        double multiplier = jobData.getMultiplier();

        // Computes money before boosting as multiplier times level plus base income; for example,
        // 0.5 × 10 + 2 gives 7.0, which the world's money booster then adjusts.
        return boosterManager.applyMoneyBooster(multiplier * level + jobData.getBaseIncome(), world);
    }

    public boolean hasLevelUp(double currentXP, int level)
    {
        return currentXP >= getLevelXP(level);

    }

    public double getPlayerEarnings(UUID uuid) {
        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);
        return userConfig.getDouble("Limit.CurrentEarnings", 0.0);
    }

    public long getPlayerCooldownEnd(UUID uuid) {
        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);
        return userConfig.getLong("Limit.CooldownEnd", 0L);
    }

    public void savePlayerLimitData(UUID uuid, double currentEarnings, long cooldownEnd) {
        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);
        userConfig.set("Limit.CurrentEarnings", currentEarnings);
        userConfig.set("Limit.CooldownEnd", cooldownEnd);
        ConfigManager.getInstance().saveConfig(uuid, userConfig);
    }

    /**
     * Expects money already boosted and currentJobXP already holding the unboosted block XP.
     * jobName must match a JobType name case-insensitively, because sendActionbar resolves it with
     * valueOf.
     */
    public void handleJobAction(Player player, String jobName, int level, double blockXP, double money, double currentJobXP)
    {
        UUID uuid = player.getUniqueId();


        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(uuid);

        World world = player.getWorld();

        // money comes from getMoney, booster included. The listeners stored the unboosted XP, so
        // the XP booster's surplus is added here and stored too.
        double boostedXP = boosterManager.applyXPBooster(blockXP, world);
        // Adds only the booster's surplus; for example, block XP 10 boosted to 15 with 100 stored
        // gives 105.
        currentJobXP = currentJobXP + (boostedXP - blockXP);
        blockXP = boostedXP;
        userConfig.set("Jobs." + jobName + ".XP", currentJobXP);
        ConfigManager.getInstance().saveConfig(uuid, userConfig);

        if (hasLevelUp(currentJobXP, level))
        {
            int newLevel = level;
            double remainingXP = currentJobXP;

            // Carries XP across several levels at once. For example, level 5 with 12000 XP pays
            // 5000 and then 6000, stops at level 7 (which needs 7000), and keeps 1000. At level 0,
            // the zero cost always advances to level 1.
            while (remainingXP >= getLevelXP(newLevel))
            {
                remainingXP -= getLevelXP(newLevel);
                newLevel++;
            }


            userConfig.set("Jobs." + jobName + ".level", newLevel);

            userConfig.set("Jobs." + jobName + ".XP", remainingXP);


            ConfigManager.getInstance().saveConfig(uuid, userConfig);

            player.sendMessage(Job.prefix + "§b§l You are now level " + newLevel + " in " + jobName + "!");

            // Later steps, including the action bar, show the new level and the leftover XP.
            level = newLevel;
            currentJobXP = remainingXP;
        }

        boolean justHitLimit = false;

        if (jobLimitEnabled) {
            long currentTime = System.currentTimeMillis();
            long cooldownEnd = getPlayerCooldownEnd(uuid);
            double currentEarnings = getPlayerEarnings(uuid);


            // An expired window starts a new one: earnings go back to 0 and the end is set to one
            // cooldown from now.
            if (currentTime > cooldownEnd) {
                currentEarnings = 0;
                cooldownEnd = currentTime + limitCooldownMillis;
                savePlayerLimitData(uuid, currentEarnings, cooldownEnd);
            }


            // Once at the limit, nothing is queued for payout, not even XP. Progress with +0 money
            // is sent first, so the wait time sent after it is what the action bar shows.
            if (currentEarnings >= jobLimit) {
                sendActionbar(player, jobName, level, blockXP, 0.0, currentJobXP);
                long remainingMillis = cooldownEnd - currentTime;
                // Integer division rounds down, so 90 seconds left shows as 1m, and 59 seconds
                // shows in seconds.
                long remainingMinutes = (remainingMillis / 1000L) / 60L;


                if (remainingMinutes < 1) {
                    long remainingSeconds = remainingMillis / 1000L;
                    player.sendActionBar("§c§lLIMIT REACHED! §7Wait §e" + remainingSeconds + "s §7for reset.");
                } else {
                    player.sendActionBar("§c§lLIMIT REACHED! §7Wait §e" + remainingMinutes + "m §7for reset.");
                }


                return;
            }


            // Trims the payout to the remaining headroom; for example, 149990 earned with a limit
            // of 150000 and 25 offered pays 10 and marks the limit as just hit. Reaching the limit
            // exactly also counts as hitting it.
            if (currentEarnings + money >= jobLimit) {
                money = jobLimit - currentEarnings;
                justHitLimit = true;
            }


            currentEarnings += money;
            savePlayerLimitData(uuid, currentEarnings, cooldownEnd);
        }



        // Only a positive amount queues anything, so XP is added to PayoutManager's stats only
        // together with money.
        if (money > 0)
        {


            PayoutManager.getInstance().addEarnings(uuid, money, blockXP, jobName);

        }

        sendActionbar(player, jobName, level, blockXP, money, currentJobXP);


        if (justHitLimit) {
            long currentTime = System.currentTimeMillis();
            // Rereads the window end that savePlayerLimitData just stored for this player.
            long cooldownEnd = getPlayerCooldownEnd(uuid);
            long remainingMillis = cooldownEnd - currentTime;


            long remainingMinutes = (remainingMillis / 1000L) / 60L;
            String timeString = remainingMinutes < 1
                    ? (remainingMillis / 1000L) + " seconds"
                    : remainingMinutes + " minutes";


            player.sendMessage("§7§m----------------------------------------");
            player.sendMessage(Job.prefix + "§c§lHOURLY INCOME LIMIT REACHED");
            player.sendMessage(" ");
            player.sendMessage(" §7You have reached your maximum earnings of §e$" + MoneyFormatter.format(jobLimit) + "§7.");
            player.sendMessage(" §7You will still earn §bXP §7but no more money.");
            player.sendMessage(" §7Reset in: §e" + timeString);
            player.sendMessage("§7§m----------------------------------------");


            // Plays the sound three ticks later, and only if the player is still online then.
            Bukkit.getScheduler().runTaskLater(Job.getInstance(), () -> {
                if (player.isOnline()) {
                    player.playSound(player.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1.0f, 1.0f);
                }
            }, 3L); // 3 ticks delay

        }
    }

    /**
     * Fills 15 bars in proportion to XP over this level's requirement, capped at 100%. For
     * example, 2500 XP at level 5 (5000 needed) gives 50.0%, and Math.round(7.5) gives 8 filled
     * bars.
     */
    public String getJobPercentBar(JobData.JobType job, double xp, int level) {
        double levelXP = getLevelXP(level);

        double percent = Math.min((xp / levelXP) * 100, 100);

        int totalBars = 15;
        int filledBars = (int) Math.round((percent / 100) * totalBars);

        StringBuilder bar = new StringBuilder();

        bar.append(" §8⟪ ");

        for (int i = 0; i < totalBars; i++) {
            if (i < filledBars) {
                // Each filled bar takes its colour from its own position, i/14 along the job's
                // gradient, so the first bar always has the start colour whatever the fill.
                double progress = (double) i / (totalBars - 1);
                int[] color = getJobGradientColor(job, progress);
                bar.append(toHexColor(color[0], color[1], color[2]))
                        .append("■");
            } else {
                bar.append("§8■");
            }
        }

        bar.append(" §8⟫ ");

        bar.append("§f")
                .append(String.format("%.1f%%", percent));

        return bar.toString();
    }
    /**
     * Builds the Bukkit hex colour code, §x followed by a § before each hex digit; for example,
     * 255, 140, 0 gives FF8C00, written as §x§F§F§8§C§0§0. Each channel must be 0..255 to produce
     * exactly two digits.
     */
    private String toHexColor(int r, int g, int b) {
        String hex = String.format("%02X%02X%02X", r, g, b);
        return "§x" +
                "§" + hex.charAt(0) +
                "§" + hex.charAt(1) +
                "§" + hex.charAt(2) +
                "§" + hex.charAt(3) +
                "§" + hex.charAt(4) +
                "§" + hex.charAt(5);
    }

    /**
     * Blends each channel linearly and truncates it; MINER at progress 0.5 gives 40 + 180 × 0.5 =
     * 130 per channel. With progress in 0..1, the results stay between the two endpoint colours.
     */
    private int[] interpolate(double progress, int[] start, int[] end) {
        int r = (int) (start[0] + (end[0] - start[0]) * progress);
        int g = (int) (start[1] + (end[1] - start[1]) * progress);
        int b = (int) (start[2] + (end[2] - start[2]) * progress);
        return new int[]{r, g, b};
    }

    private int[] getJobGradientColor(JobData.JobType job, double progress) {

        switch (job) {

            case MINER:   // Cobble / Stone Gray
                return interpolate(progress, new int[]{40,40,40}, new int[]{220,220,220});

            case WOODCUTTER:   // Dark wood → Light wood
                return interpolate(progress, new int[]{78, 52, 25}, new int[]{181, 101, 29});

            case DIGGER:   // Dirt / Sand
                return interpolate(progress, new int[]{92, 64, 51}, new int[]{210, 180, 140});



            case FARMER:   // Green → Gold
                return interpolate(progress, new int[]{0,120,0}, new int[]{255,230,80});


            case HUNTER:   // Dark Red → Orange
                return interpolate(progress, new int[]{120,0,0}, new int[]{255,140,0});

            case EXPLORER:
                return interpolate(progress, new int[]{0,255,100}, new int[]{255,140,0});

            case CRAFTER:  // Purple → Pink
                return interpolate(progress, new int[]{120,0,120}, new int[]{255,105,180});

            case TRADER: // Coins / Treasure
                return interpolate(progress, new int[]{255,170,0}, new int[]{255,255,255});



            case FISHER:   // Deep blue → Ocean
                return interpolate(progress, new int[]{0,70,180}, new int[]{0,255,255});

            case BUILDER: // Stone / Brick
                return interpolate(progress, new int[]{90, 90, 90}, new int[]{245, 245, 245});



            // Job types without a listed gradient get plain green.
            default:
                return new int[]{0,255,0}; // fallback green
        }
    }

    /**
     * Money is shown with thousands separators and two decimals, and XP with two decimals and no
     * grouping.
     */
    public void sendActionbar(Player player, String jobName, int level, double blockXP, double money, double currentJobXP)
    {
        String progressBar = getJobPercentBar(JobData.JobType.valueOf(jobName.toUpperCase()), currentJobXP, level);
        String formattedMoney = String.format("%,.2f", money);

        String message =
                "§6§l" + jobName + " §8◆ §eLvl §f" + level +
                        " §8◆ " + progressBar +
                        " §8◆ §b✦ §f+" + String.format("%.2f", blockXP) + " XP" +
                        " §8◆ §a⛃ §f+" + formattedMoney + "$";

        player.sendActionBar(message);
    }

}
