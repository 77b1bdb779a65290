/*
 * Persists boosters to activeBoosters.yml in the plugin data folder, nested by world name and then
 * type name, so each world holds at most one entry per type and a later save for the same pair
 * overwrites it. Every save and remove edits the shared in-memory YAML and writes the whole file
 * at once, while loadAll first rereads the file and replaces that YAML. The public methods are
 * synchronized on the instance, so their edits and writes do not interleave.
 */
package org.BriviRen.jobCfg.utils.booster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BoosterStorage {

    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration config;

    public BoosterStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "activeBoosters.yml");

        // A missing file is created empty; if that fails, the error is only logged and
        // construction still goes on to load.
        if (!this.file.exists()) {
            try {
                this.file.getParentFile().mkdirs();
                this.file.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Konnte activeBoosters.yml nicht erstellen", e);
            }
        }

        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    /**
     * Speichert einen Booster persistent.
     * Struktur:
     * <worldName>
     *   <TYPE>
     *     stage: int
     *     level: int
     *     multiplier: double
     *     duration: long
     *     endTime: long
     *     playerUUID: String (optional, kann null sein)
     */
    public synchronized void save(BoosterData booster) {
        String path = booster.getWorldName() + "." + booster.getType().name();

        config.set(path + ".stage", booster.getStage());
        config.set(path + ".level", booster.getLevel());
        config.set(path + ".multiplier", booster.getMultiplier());
        config.set(path + ".duration", booster.getDuration());
        config.set(path + ".endTime", booster.getEndTime());
        // Setting null removes the key, so a booster without an owner is stored with no playerUUID
        // entry, and loadAll reads it back as null.
        config.set(path + ".playerUUID", booster.getPlayerUUID() != null ? booster.getPlayerUUID().toString() : null);

        saveToDisk();
    }

    /**
     * Entfernt einen Booster komplett aus der Datei.
     */
    public synchronized void remove(String worldName, BoosterType type) {
        // Null clears the whole type section; the world section may be left behind empty, and
        // loadAll finds no type keys in it.
        config.set(worldName + "." + type.name(), null);
        saveToDisk();
    }

    private void saveToDisk() {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Konnte activeBoosters.yml nicht speichern", e);
        }
    }

    /**
     * Lädt alle Booster aus der YAML und baut BoosterData-Objekte.
     */
    public synchronized List<BoosterData> loadAll() {
        List<BoosterData> result = new ArrayList<>();
        // Rereading here picks up edits made to the file outside this class, and later save or
        // remove calls then write on top of this fresh copy.
        this.config = YamlConfiguration.loadConfiguration(file);

        for (String worldName : config.getKeys(false)) {
            ConfigurationSection worldSec = config.getConfigurationSection(worldName);
            if (worldSec == null) continue;

            for (String typeKey : worldSec.getKeys(false)) {
                ConfigurationSection boosterSec = worldSec.getConfigurationSection(typeKey);
                if (boosterSec == null) continue;

                BoosterType type;
                try {
                    // valueOf is case-sensitive; save writes name(), so keys it wrote always
                    // match, and any other key is skipped.
                    type = BoosterType.valueOf(typeKey);
                } catch (IllegalArgumentException ex) {
                    continue;
                }

                // Missing values fall back to stage 1, level -1, multiplier -1.0, and 0 for
                // duration and endTime; an endTime of 0 makes the booster read as expired.
                int stage = boosterSec.getInt("stage", 1);
                int level = boosterSec.getInt("level", -1);
                double multiplier = boosterSec.getDouble("multiplier", -1.0);
                long duration = boosterSec.getLong("duration", 0L);
                long endTime = boosterSec.getLong("endTime", 0L);

                String uuidString = boosterSec.getString("playerUUID");
                UUID playerUUID;
                try {
                    // A malformed UUID string skips only this entry, like an unknown type above.
                    playerUUID = uuidString != null ? UUID.fromString(uuidString) : null;
                } catch (IllegalArgumentException ex) {
                    continue;
                }

                // Entries are returned whether or not they have expired.
                result.add(new BoosterData(type, stage, level, multiplier, duration, endTime, playerUUID, worldName));
            }
        }

        return result;
    }
}
