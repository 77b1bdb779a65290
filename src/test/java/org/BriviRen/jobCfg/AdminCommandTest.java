/*
 * Runs /job admin subcommands as a player would type them, through the test server from
 * PluginTest. Each test checks the chat messages, action bars, menu items or saved config that the
 * command leaves behind. The static helpers breakStone and last can be used by other test classes;
 * breakStone fires a block-break event to trigger a job payout.
 */
package org.BriviRen.jobCfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.BriviRen.jobCfg.manager.booster.BoosterManager;
import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

/** The /job admin subcommands, run by an op as a player types them. */
class AdminCommandTest extends PluginTest {

    /**
     * Sets a fixed block to stone and calls BlockBreakEvent directly, so the plugin's break
     * handling runs without any real digging.
     */
    static void breakStone(PluginTest t, Player p) {
        Block b = p.getWorld().getBlockAt(5, 64, 5);
        b.setType(Material.STONE);
        t.server.callEvent(new BlockBreakEvent(b, p));
    }

    /**
     * Takes the newest line and throws if the list is empty.
     */
    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    private File configFile() {
        // The plugin's folder under the test data root, where reload reads config.yml.
        return new File(dataRoot, "JobCfg/config.yml");
    }

    @Test
    void reloadReadsEditedConfigAndWarnsOnNewJar() throws Exception {
        Player admin = admin("Ada");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile());
        // Prefix and base income are edited on disk before the reload, and the asserts below show
        // that both were taken up.
        config.set("Prefix", "[J] ");
        config.set("Jobs.MINER.baseIncome", 15.0);
        config.save(configFile());

        admin.performCommand("job reload");
        assertEquals("[J] " + Lang.RELOAD_SUCCESS.get(), last(admin.getMessages()));
        breakStone(this, admin);
        // Only the end of the action bar is checked, so the rest of its text can change freely.
        assertTrue(last(admin.getActionBars()).endsWith("+16.00$"));

        // A jar (here the class folder) newer than at enable brings the three warning lines.
        File jar = new File(Job.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        long was = jar.lastModified();
        // One minute ahead makes the class folder newer than it was at enable.
        jar.setLastModified(System.currentTimeMillis() + 60_000);
        try {
            admin.performCommand("job reload");
        } finally {
            // Restored in finally so later tests see the original time.
            jar.setLastModified(was);
        }
        List<String> m = admin.getMessages();
        // The last four messages must be the success line followed by the three warning lines, in
        // this order.
        assertEquals(List.of("[J] " + Lang.RELOAD_SUCCESS.get(), "[J] " + Lang.RELOAD_WARNING_HEADER.get(),
                "[J] " + Lang.RELOAD_WARNING_LINE_1.get(), "[J] " + Lang.RELOAD_WARNING_LINE_2.get()), m.subList(m.size() - 4, m.size()));
    }

    private List<String> minerLore(Player p) {
        p.performCommand("job");
        // Opens the job menu and reads the lore of the item in slot 0.
        return p.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore();
    }

    @Test
    void languageSwitchesMenuTexts() {
        Player admin = admin("Ada");
        assertTrue(minerLore(admin).contains("§7Your Stats:"));

        // The switch must change both the command reply and the menus, including the admin button
        // in slot 46.
        admin.performCommand("job language de");
        assertEquals(Job.prefix + "§b§lDie Sprache ist nun auf §c§lDeutsch (German) §b§lgesetzt", last(admin.getMessages()));
        assertTrue(minerLore(admin).contains("§7Deine Statistiken:"));
        assertEquals("§c§lAdmin Einstellungen", admin.getOpenInventory().getTopInventory().getItem(46).getItemMeta().getDisplayName());
        // After a restart the German setting must still be in force.
        restart();
        assertFalse(Job.isEnglisch);

        admin.performCommand("job language en");
        assertEquals(Job.prefix + "§b§lPlugin language is now set to §f§lEnglish", last(admin.getMessages()));
        assertTrue(minerLore(admin).contains("§7Your Stats:"));
        // The choice is written to config.yml under Language.
        assertEquals("en", YamlConfiguration.loadConfiguration(configFile()).getString("Language"));
    }

    @Test
    void resetLimitLetsPlayerEarnAgain() {
        Player admin = admin("Ada");
        Player alex = server.join("Alex");
        JobManager.getInstance().setJobLimitEnabled(true);
        // With the limit at 6.0, two breaks are enough for the second action bar to say the limit
        // is reached.
        JobManager.getInstance().setJobLimit(6.0);
        breakStone(this, alex);
        breakStone(this, alex);
        assertTrue(last(alex.getActionBars()).contains("LIMIT REACHED!"));

        // An unknown name gives a not-found reply; a real reset also sends a message to the
        // target.
        admin.performCommand("job resetlimit Nobody");
        assertEquals(Job.prefix + Lang.PLAYER_NOT_FOUND.get("Nobody"), last(admin.getMessages()));
        admin.performCommand("job resetlimit Alex");
        assertEquals(Job.prefix + Lang.RESET_LIMIT_SUCCESS.get("Alex"), last(admin.getMessages()));
        assertEquals(Job.prefix + Lang.TARGET_LIMIT_RESET.get(), last(alex.getMessages()));
        breakStone(this, alex);
        assertTrue(last(alex.getActionBars()).endsWith("+6.00$"));
    }

    @Test
    void boosterCommandChecksAndTargetsPlayersWorld() {
        Player admin = admin("Ada");
        Player alex = server.join("Alex");
        // Alex is moved to a second world so the booster's world can be told apart from the
        // admin's.
        alex.teleport(new Location(server.createWorld("nether"), 0, 64, 0));

        // These three calls check an unknown type, a stage with no data and an offline player,
        // each with its own reply.
        admin.performCommand("job booster SPEED 1");
        assertEquals(Job.prefix + Lang.UNKNOWN_BOOSTER_TYPE.get("SPEED"), last(admin.getMessages()));
        admin.performCommand("job booster MONEY 2");
        assertEquals(Job.prefix + Lang.NO_DATA_FOUND.get(), last(admin.getMessages()));
        admin.performCommand("job booster MONEY 1 Nobody");
        assertEquals(Job.prefix + Lang.PLAYER_NOT_ONLINE.get("Nobody"), last(admin.getMessages()));

        admin.performCommand("job booster MONEY 1 Alex");
        alex.performCommand("job booster XP 1");
        // The checks run after two server ticks.
        server.tick(2);
        assertEquals(Job.prefix + Lang.STAGE_ACTIVE.get(1), last(admin.getMessages()));
        BoosterManager boosters = BoosterManager.getInstance();
        // The MONEY booster is active only in Alex's world, and Alex's own XP command leaves no XP
        // booster there.
        assertTrue(boosters.isBoosterActive("nether", BoosterType.MONEY));
        assertFalse(boosters.isBoosterActive("world", BoosterType.MONEY));
        assertFalse(boosters.isBoosterActive("nether", BoosterType.XP));

        // "off" is judged by a world where MONEY is not active, so it reports that no booster is
        // active.
        admin.performCommand("job booster MONEY off");
        assertEquals(Job.prefix + Lang.BOOSTER_NOT_ACTIVE_IN_WORLD.get(), last(admin.getMessages()));
    }
}
