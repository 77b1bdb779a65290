/*
 * Uses the admin menus as an operator would: opens them from /job, clicks slots, types into
 * anvils, then reads back the menu state from the AdminUI holder, item names and lore, and
 * config.yml or player files on disk. Navigation relies on fixed slots. Slot 49 is the usual back
 * button, and each main-menu button opens the state paired with it in the first test. The enter
 * helper confirms the anvil's result slot and ticks twice, because the menu reopens after the
 * entry is accepted.
 */
package org.BriviRen.jobCfg.gui.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;

import org.BriviRen.jobCfg.PluginTest;
import org.BriviRen.jobCfg.gui.admin.AdminUI.MenuState;
import org.BriviRen.jobCfg.gui.user.reward.RewardsEditorGUI;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.view.AnvilView;
import org.junit.jupiter.api.Test;

/**
 * The admin menus as an admin uses them: from /job and its admin button, by clicks and anvil text.
 */
class AdminUITest extends PluginTest {

    private Player openAdmin() {
        Player p = admin("Boss");
        p.performCommand("job");
        // The admin button sits 8 slots before the end of the top inventory, which is 46 on a
        // 54-slot page.
        p.click(p.getOpenInventory().getTopInventory().getSize() - 8, ClickType.LEFT);
        assertEquals(MenuState.MAIN_MENU, state(p));
        return p;
    }

    private MenuState state(Player p) {
        // The cast holds only while an AdminUI inventory is open on top; any other holder throws
        // here.
        return ((AdminUI) p.getOpenInventory().getTopInventory().getHolder()).getState();
    }

    private String name(Player p, int slot) {
        return p.getOpenInventory().getItem(slot).getItemMeta().getDisplayName();
    }

    private String lore(Player p, int slot) {
        // Joining the lines with | lets a single contains check search all of them.
        return String.join("|", p.getOpenInventory().getItem(slot).getItemMeta().getLore());
    }

    private int slotNamed(Player p, String name) {
        for (int slot = 0; slot < p.getOpenInventory().getTopInventory().getSize(); slot++) {
            // Empty slots are skipped before their meta is read; fail throws, so no slot is
            // returned when nothing matches.
            if (p.getOpenInventory().getItem(slot) != null && name.equals(name(p, slot))) return slot;
        }
        return fail("no " + name);
    }

    /** Types into the open anvil, confirms and lets the menu reopen. */
    private void enter(Player p, String text) {
        p.typeAnvilText(text);
        p.click(2, ClickType.LEFT);
        server.tick(2);
    }

    private YamlConfiguration config() {
        return YamlConfiguration.loadConfiguration(new File(dataRoot, "JobCfg/config.yml"));
    }

    @Test
    void mainMenuButtonsOpenTheirMenusAndBackReturns() {
        Player p = openAdmin();
        // Paired arrays: slot i opens state i, and slot 49 brings the admin back to the main menu
        // each time.
        int[] slots = {10, 12, 14, 16, 20};
        MenuState[] states = {MenuState.USER_MANAGEMENT, MenuState.MANAGE_JOBS, MenuState.JOB_LIMIT,
                MenuState.LEADERBOARD, MenuState.EDIT_BLOCKS};
        for (int i = 0; i < slots.length; i++) {
            p.click(slots[i], ClickType.LEFT);
            assertEquals(states[i], state(p));
            p.click(49, ClickType.LEFT);
            assertEquals(MenuState.MAIN_MENU, state(p));
        }
        // The booster menu has 36 slots, so its back button is at 31 rather than 49.
        p.click(22, ClickType.LEFT);
        assertEquals(MenuState.MANAGE_BOOSTERS, state(p));
        p.click(31, ClickType.LEFT);
        p.click(24, ClickType.LEFT);
        assertEquals(MenuState.EDIT_JOB_REWARDS, state(p));
        // Slot 10 of the job rewards menu hands off to RewardsEditorGUI, a different holder from
        // AdminUI.
        p.click(10, ClickType.LEFT);
        assertInstanceOf(RewardsEditorGUI.class, p.getOpenInventory().getTopInventory().getHolder());

        // A fresh menu is opened; slot 27 leaves the admin area for the player menu titled Jobs.
        p = openAdmin();
        p.click(27, ClickType.LEFT);
        assertEquals("§b§lJobs", p.getOpenInventory().getTitle());
    }

    @Test
    void usersSetLevelAndResetJob() {
        Player alex = server.join("Alex");
        File file = new File(dataRoot, "JobCfg/players/" + alex.getUniqueId() + ".yml");
        Player p = openAdmin();
        p.click(10, ClickType.LEFT);
        // Alex joined before the menu was opened, so Alex appears in the user list.
        p.click(slotNamed(p, "§b§lAlex"), ClickType.LEFT);
        assertEquals(MenuState.USER_DETAIL, state(p));

        // MINER is the first job
        p.click(10, ClickType.RIGHT);
        enter(p, "7");
        assertEquals(7, YamlConfiguration.loadConfiguration(file).getInt("Jobs.MINER.level"));
        assertTrue(lore(p, 10).contains("Level: §b7"), lore(p, 10));

        // The XP entered is saved as typed, 250.
        p.click(10, ClickType.LEFT);
        enter(p, "250");
        assertEquals(250.0, YamlConfiguration.loadConfiguration(file).getDouble("Jobs.MINER.XP"));

        // The reset needs no anvil: level returns to 1 and XP to 0, and the lore is redrawn at
        // once.
        p.click(10, ClickType.SHIFT_LEFT);
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        assertEquals(1, data.getInt("Jobs.MINER.level"));
        assertEquals(0.0, data.getDouble("Jobs.MINER.XP"));
        assertTrue(lore(p, 10).contains("Level: §b1"), lore(p, 10));
        // Back from a user's detail goes to the user list, not to the main menu.
        p.click(49, ClickType.LEFT);
        assertEquals(MenuState.USER_MANAGEMENT, state(p));
    }

    @Test
    void jobsToggleAndSetBaseIncome() {
        Player p = openAdmin();
        p.click(12, ClickType.LEFT);
        // MINER starts enabled, so one click disables it in config and in the lore.
        p.click(10, ClickType.LEFT);
        assertFalse(config().getBoolean("Jobs.MINER.Enabled"));
        assertTrue(lore(p, 10).contains("Status: §cDisabled"), lore(p, 10));

        p.click(10, ClickType.RIGHT);
        // After the entry is accepted, the menu returns to MANAGE_JOBS and the lore shows two
        // decimals: 12.50.
        enter(p, "12.5");
        assertEquals(12.5, config().getDouble("Jobs.MINER.baseIncome"));
        assertEquals(MenuState.MANAGE_JOBS, state(p));
        assertTrue(lore(p, 10).contains("12.50"), lore(p, 10));
    }

    @Test
    void anvilRefusesInputOfTheWrongType() {
        Player p = openAdmin();
        p.click(12, ClickType.LEFT);
        p.click(10, ClickType.RIGHT);
        // Text that is not a number turns the result slot into red wool.
        p.typeAnvilText("abc");
        assertEquals(Material.RED_WOOL, p.getOpenInventory().getItem(2).getType());
        // Clicking that result is cancelled, the anvil stays open across the ticks, and baseIncome
        // keeps its 5.0.
        assertTrue(p.click(2, ClickType.LEFT).isCancelled());
        server.tick(2);
        assertInstanceOf(AnvilView.class, p.getOpenInventory());
        assertEquals(5.0, config().getDouble("Jobs.MINER.baseIncome"));

        // The same anvil then accepts a valid number.
        enter(p, "7");
        assertEquals(7.0, config().getDouble("Jobs.MINER.baseIncome"));
    }

    @Test
    void jobLimitStepsAndCooldownFloor() {
        Player p = openAdmin();
        p.click(14, ClickType.LEFT);
        p.click(14, ClickType.LEFT);
        // The lore formats the limit with grouping commas and two decimals.
        assertEquals(160000.0, config().getDouble("JobLimit"));
        assertTrue(lore(p, 13).contains("160,000.00"), lore(p, 13));

        // After clicks at 39 and 30 the cooldown reads 60, and the lore shows it in seconds.
        p.click(39, ClickType.LEFT);
        p.click(30, ClickType.LEFT);
        assertEquals(60, config().getLong("JobLimitCooldown"));
        assertTrue(lore(p, 31).contains("60s"), lore(p, 31));

        // Slot 10 switches the limit on.
        p.click(10, ClickType.LEFT);
        assertTrue(config().getBoolean("JobLimitEnabled"));
    }

    @Test
    void leaderboardSizeGrowsUpTo28() {
        Player p = openAdmin();
        p.click(16, ClickType.LEFT);
        p.click(24, ClickType.LEFT);
        p.click(23, ClickType.LEFT);
        // The current size is shown at the end of slot 22's name.
        assertEquals(16, config().getInt("TopListSize"));
        assertTrue(name(p, 22).endsWith("16"), name(p, 22));
        // Three more clicks at 24 end at 28, and the size goes no higher than 28.
        for (int i = 0; i < 3; i++) p.click(24, ClickType.LEFT);
        assertEquals(28, config().getInt("TopListSize"));
    }

    @Test
    void xpSourcesAddFromListByNameAndRemove() {
        Player p = openAdmin();
        p.click(20, ClickType.LEFT);
        p.click(10, ClickType.LEFT);
        assertEquals(MenuState.EDIT_BLOCK_JOB, state(p));
        // STONE is the first MINER entry listed.
        assertEquals("§eSTONE", name(p, 10));

        // from the block list
        p.click(4, ClickType.LEFT);
        // Slot 20 opens the block list to pick from.
        p.click(20, ClickType.LEFT);
        assertEquals(MenuState.ADD_BLOCK_SELECT, state(p));
        // Picking a block prompts for its XP. Once it is saved, the list stays open for further
        // picks.
        p.click(slotNamed(p, "§eCOBBLESTONE"), ClickType.LEFT);
        enter(p, "4");
        assertEquals(4.0, config().getDouble("blocks.MINER.COBBLESTONE.XP"));
        assertEquals(MenuState.ADD_BLOCK_SELECT, state(p));
        // Two backs lead from the pick list to the job's entries.
        p.click(49, ClickType.LEFT);
        p.click(49, ClickType.LEFT);
        assertEquals(MenuState.EDIT_BLOCK_JOB, state(p));

        // by name; the XP prompt follows one tick later
        p.click(5, ClickType.LEFT);
        // Surrounding spaces are dropped and the name is upper-cased, so " iron_ore " is stored as
        // IRON_ORE.
        enter(p, " iron_ore ");
        enter(p, "12");
        assertEquals(12.0, config().getDouble("blocks.MINER.IRON_ORE.XP"));
        // The new entry's lore shows its XP with one decimal.
        assertTrue(lore(p, slotNamed(p, "§eIRON_ORE")).contains("XP: §f12.0"));

        p.click(5, ClickType.LEFT);
        // An unknown name is reported back in upper case, nothing is saved, and the job's list
        // stays open.
        enter(p, "not_a_block");
        assertTrue(p.getMessages().get(p.getMessages().size() - 1).contains("NOT_A_BLOCK"));
        assertFalse(config().contains("blocks.MINER.NOT_A_BLOCK"));
        assertEquals(MenuState.EDIT_BLOCK_JOB, state(p));

        // A right click removes STONE; four MINER entries remain, COBBLESTONE and IRON_ORE among
        // them.
        p.click(10, ClickType.RIGHT);
        assertFalse(config().contains("blocks.MINER.STONE"));
        assertEquals(4, config().getConfigurationSection("blocks.MINER").getKeys(false).size());

        // EXPLORER (sixth job) edits only WALK
        p.click(49, ClickType.LEFT);
        p.click(15, ClickType.LEFT);
        // Slot 4 becomes a notice, and clicking it leaves the state unchanged.
        assertTrue(name(p, 4).contains("Cannot add entries"));
        assertEquals("§eWALK", name(p, 10));
        p.click(4, ClickType.LEFT);
        assertEquals(MenuState.EDIT_BLOCK_JOB, state(p));
    }

    @Test
    void boosterStageEnabledThenGivenAMultiplier() {
        Player p = openAdmin();
        p.click(22, ClickType.LEFT);
        assertEquals(36, p.getOpenInventory().getTopInventory().getSize());
        // MONEY is the second type; its stage 2 starts disabled
        assertTrue(lore(p, 12).contains("1§7/2 stages active"), lore(p, 12));
        // A type's stage menu is a 27-slot inventory.
        p.click(12, ClickType.LEFT);
        assertEquals(27, p.getOpenInventory().getTopInventory().getSize());
        assertTrue(lore(p, 11).contains("Status: §cDisabled"), lore(p, 11));

        // A left click enables stage 2.
        p.click(11, ClickType.LEFT);
        assertTrue(config().getBoolean("Booster.MONEY.2.enabled"));
        // A right click asks for the multiplier; the stage stays enabled afterwards.
        p.click(11, ClickType.RIGHT);
        enter(p, "4.5");
        YamlConfiguration config = config();
        assertTrue(config.getBoolean("Booster.MONEY.2.enabled"));
        assertEquals(4.5, config.getDouble("Booster.MONEY.2.multiplier"));
        // Only the multiplier was entered; the duration reads 1800.
        assertEquals(1800, config.getLong("Booster.MONEY.2.duration"));
        assertTrue(lore(p, 11).contains("x4.5"), lore(p, 11));

        // Slot 22 returns to the booster overview, where MONEY now counts both stages as active.
        p.click(22, ClickType.LEFT);
        assertTrue(lore(p, 12).contains("2§7/2 stages active"), lore(p, 12));
    }
}
