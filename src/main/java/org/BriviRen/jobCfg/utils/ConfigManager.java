/*
 * Keeps each player's job level and XP in their own YAML file. getInstance returns the most
 * recently built manager, so one must be built before any static use. Each getter loads the file
 * from disk. Each setter loads the file, changes one key and saves it. A caller that holds a
 * loaded config across another setter call will overwrite that setter's change when it saves its
 * own copy.
 */
package org.BriviRen.jobCfg.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file per player in <dataFolder>/players/<uuid>.yml. Every read loads the file fresh, so
 * callers always see what was last saved.
 */
public class ConfigManager {
    /**
     * Null until the constructor runs.
     */
    private static ConfigManager instance;
    private final JavaPlugin plugin;
    private final File folder;

    public ConfigManager(JavaPlugin plugin) {
        instance = this;
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "players");
        // Creates the folder if needed; an existing folder is left as it is.
        this.folder.mkdirs();
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    private File getFile(UUID uuid) {
        return new File(folder, uuid + ".yml");
    }

    /**
     * Empty when the player has no file yet.
     */
    public FileConfiguration getPlayerConfig(UUID uuid) {
        // A missing file gives an empty config, so getLevel returns 1 and getJobXP returns 0.0.
        return YamlConfiguration.loadConfiguration(getFile(uuid));
    }

    public void saveConfig(UUID uuid, FileConfiguration config) {
        try {
            config.save(getFile(uuid));
        } catch (IOException e) {
            // A failed write is only logged, and the change stays unsaved.
            plugin.getLogger().log(Level.SEVERE, "Konnte " + uuid + ".yml nicht speichern", e);
        }
    }

    /**
     * Every player that has a file.
     */
    public List<UUID> getPlayers() {
        List<UUID> players = new ArrayList<>();
        // listFiles returns null if the folder is missing or cannot be read, which gives an empty
        // list.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) return players;
        for (File file : files) {
            // Cuts off the 4 characters of ".yml". UUID.fromString throws IllegalArgumentException
            // for a file whose name is not a UUID.
            players.add(UUID.fromString(file.getName().substring(0, file.getName().length() - 4)));
        }
        return players;
    }

    public int getLevel(JobData.JobType type, UUID uuid) {
        // A player with no level key is treated as level 1.
        return getPlayerConfig(uuid).getInt("Jobs." + type.name() + ".level", 1);
    }

    public double getJobXP(JobData.JobType type, UUID uuid) {
        return getPlayerConfig(uuid).getDouble("Jobs." + type.name() + ".XP", 0.0);
    }

    public void addJobXP(JobData.JobType type, UUID uuid, double xp) {
        // Loads the file twice and saves once; 12.5 XP plus 2.5 is stored as 15.0.
        setJobXP(type, uuid, getJobXP(type, uuid) + xp);
    }

    public void setJobXP(JobData.JobType type, UUID uuid, double xp) {
        FileConfiguration config = getPlayerConfig(uuid);
        config.set("Jobs." + type.name() + ".XP", xp);
        saveConfig(uuid, config);
    }

    public void setLevel(JobData.JobType type, UUID uuid, int level) {
        FileConfiguration config = getPlayerConfig(uuid);
        config.set("Jobs." + type.name() + ".level", level);
        saveConfig(uuid, config);
    }

    /**
     * Writes a new file with every job at level 1 and 0 XP; an existing file is left as it is.
     */
    public void createPlayerConfig(UUID uuid) {
        // An existing file is kept, so a returning player's progress is not reset.
        if (getFile(uuid).exists()) return;
        FileConfiguration config = new YamlConfiguration();
        for (JobData.JobType type : JobData.JobType.values()) {
            config.set("Jobs." + type.name() + ".level", 1);
            config.set("Jobs." + type.name() + ".XP", 0.0);
        }
        saveConfig(uuid, config);
    }
}
