/*
 * Checks what a player sees: the config file written when the plug-in loads, the /job menu title
 * and pages, whether the admin button is shown, and the per-job info screen with its stats book.
 * Every check reads the open inventory view by slot, through item display names and lore including
 * colour codes. A change to slot layout or formatting therefore breaks these checks even when the
 * behaviour is the same.
 */
package org.BriviRen.jobCfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/**
 * The start, the /job menu and the job info screen, as a player sees them.
 */
class MenuTest extends PluginTest {

    /**
     * Assumes the slot holds an item with meta; on an empty slot this throws.
     */
    private String name(InventoryView view, int slot) {
        return view.getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    void startWritesConfigAndJobCommandOpensMenu() {
        // Checked before anyone joins, so the config file is written when the plug-in loads.
        assertTrue(new File(dataRoot, "JobCfg/config.yml").isFile());
        Player p = server.join("Alex");
        p.performCommand("job");
        assertEquals("§b§lJobs", p.getOpenInventory().getTitle());
    }

    @Test
    void menuShowsEnabledJobsFiveAPageAndAdminButtonOnlyForAdmins() {
        // WOODCUTTER is switched off before the menu opens. It is left out and the other jobs keep
        // their order.
        JobManager.getInstance().setJobEnabled(JobType.WOODCUTTER, false);
        Player p = server.join("Alex");
        p.performCommand("job");
        InventoryView view = p.getOpenInventory();
        // One job per row down column 0, nine slots a row, five jobs on the first page.
        assertEquals(List.of("§b§lMiner", "§b§lDigger", "§b§lFarmer", "§b§lHunter", "§b§lExplorer"),
                List.of(name(view, 0), name(view, 9), name(view, 18), name(view, 27), name(view, 36)));
        // A non-operator gets no admin button at slot 46.
        assertFalse(view.getItem(46).isSimilar(Items.ADMIN_SETTINGS));

        // Slot 53, the last slot of the 54-slot first page, turns to the next page.
        p.click(53, ClickType.LEFT);
        view = p.getOpenInventory();
        // The last page has 45 slots: its four jobs plus a row that holds the previous-page button
        // at 36.
        assertEquals(45, view.getTopInventory().getSize());
        assertEquals(List.of("§b§lCrafter", "§b§lTrader", "§b§lFisher", "§b§lBuilder"),
                List.of(name(view, 0), name(view, 9), name(view, 18), name(view, 27)));
        assertTrue(view.getItem(36).isSimilar(Items.PREVIOUS_PAGE));

        // Only the operator created by admin sees the admin button at 46.
        Player boss = admin("Boss");
        boss.performCommand("job");
        assertTrue(boss.getOpenInventory().getItem(46).isSimilar(Items.ADMIN_SETTINGS));
    }

    @Test
    void infoStatsBookCyclesDayWeekMonth() {
        Player p = server.join("Alex");
        Block stone = p.getWorld().getBlockAt(1, 64, 5);
        stone.setType(Material.STONE);
        server.callEvent(new BlockBreakEvent(stone, p));
        // The payout ticks run first, so money stats exist before the book is read.
        server.tick(1202);

        p.performCommand("job");
        // Slot 0 is the first enabled job, MINER, and opens its info screen.
        p.click(0, ClickType.LEFT);
        assertEquals("§b§lMINER", p.getOpenInventory().getTitle());
        // DAY is listed twice, so the fourth click proves that MONTH wraps back to DAY.
        for (String mode : List.of("DAY", "WEEK", "MONTH", "DAY")) {
            ItemMeta book = p.getOpenInventory().getItem(15).getItemMeta();
            assertTrue(book.getDisplayName().endsWith(mode), book.getDisplayName());
            // The one payout of 6 shows in every period's lore.
            assertTrue(book.getLore().contains("§7money: §e6$"), book.getLore().toString());
            p.click(15, ClickType.LEFT);
        }
    }
}
