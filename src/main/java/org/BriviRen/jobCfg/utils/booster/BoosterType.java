/*
 * Each booster type carries a map from stage number to BoosterStage, filled by loadFromConfig;
 * because enum constants are single shared instances, these maps act as global state read through
 * getStage and getStages.
 */
package org.BriviRen.jobCfg.utils.booster;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public enum BoosterType {
    XP,
    MONEY,
    FLY,
    HASTE;

    private final Map<Integer, BoosterStage> stages = new HashMap<>();

    /**
     * Returns null for a stage number that was not loaded.
     */
    public BoosterStage getStage(int stufe) {
        return stages.get(stufe);
    }

    /**
     * Returns the live field, so changes made by callers show up in getStage.
     */
    public Map<Integer, BoosterStage> getStages() {
        return stages;
    }

    private void addStage(int stufe, BoosterStage data) {
        stages.put(stufe, data);
    }

    public static void loadFromConfig(ConfigurationSection boosterSection) {
        // A null section returns before anything is cleared, keeping the stages already loaded.
        if (boosterSection == null) return;

        // Alle Stages für alle Booster-Typen zurücksetzen
        for (BoosterType boosterType : BoosterType.values()) {
            boosterType.stages.clear();

            ConfigurationSection typeSection = boosterSection.getConfigurationSection(boosterType.name());
            if (typeSection == null) continue;

            for (String stageKey : typeSection.getKeys(false)) {
                ConfigurationSection stageSection = typeSection.getConfigurationSection(stageKey);
                if (stageSection == null) continue;

                // A non-numeric stage key throws NumberFormatException out of this method, leaving
                // earlier types reloaded, this type partly filled and later types with their old
                // stages.
                int stufe = Integer.parseInt(stageKey);

                boolean enabled = stageSection.getBoolean("enabled", false);
                double multiplier = stageSection.getDouble("multiplier", -1);
                int level = stageSection.getInt("level", -1);
                long duration = stageSection.getLong("duration", 0);

                boosterType.addStage(stufe, new BoosterStage(stufe, enabled, multiplier, level, duration));
            }
        }
    }
}
