package org.BriviRen.jobCfg;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.SimpleEconomy;
import standin.StandInServer;

/**
 * Boots the stand-in server with an economy and loads the plug-in from plugin.yml, as the host does.
 */
public abstract class PluginTest {
    /**
     * A new folder for each test, so no saved file carries over into another test.
     */
    @TempDir
    protected File dataRoot;
    protected StandInServer server;
    protected SimpleEconomy economy;
    protected Job plugin;

    @BeforeEach
    void boot() {
        server = StandInServer.start(dataRoot);
        // The economy is registered before the plug-in loads, so it is there when the plug-in
        // starts.
        economy = server.registerEconomy();
        plugin = (Job) server.loadPlugin();
    }

    @AfterEach
    void shutdown() {
        server.stop();
    }

    /** Stops the plug-in and loads it again on the same data folder. */
    protected void restart() {
        // The data folder is the same, so whatever was saved is read again.
        server.disablePlugin(plugin);
        plugin = (Job) server.loadPlugin();
    }

    protected Player admin(String name) {
        Player player = server.join(name);
        // In these tests an admin is an operator.
        player.setOp(true);
        return player;
    }
}
