/*
 * Ensures a joining player has a config file and then reapplies their booster effects.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.booster.BoosterManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {
    public ConfigManager configManager;
    BoosterManager boosterManager;

    public JoinListener(ConfigManager configManager, BoosterManager boosterManager) {
        this.configManager = configManager;
        this.boosterManager = boosterManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event) {
        UUID u = event.getPlayer().getUniqueId();
    configManager.createPlayerConfig(u);
    boosterManager.applyBoosterEffects(event.getPlayer());
    }
}
