/*
 * Fires Bukkit events and inventory clicks straight at the server and checks what each job
 * records: XP read back from the player's YAML file on disk, chat and action-bar lines, and the
 * balance after a payout. The helpers set a real block type at a fixed height before firing a
 * break or place event, so the block type decides which job is paid. Money arrives only through
 * the periodic payout, so tests end by calling paid, which ticks 1202 times and then reads the
 * economy. Most amounts rest on the default config, where one level-1 action is worth 6.0.
 */
package org.BriviRen.jobCfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

/**
 * Job actions, level-ups, the income limit, payouts and the join reset, read back from the player
 * files, chat lines and the economy. A level-1 action pays 6.0 with the default config.
 */
class EarningTest extends PluginTest {

    /**
     * Each player has one YAML file named after their UUID. Reading it from disk means a passing
     * check also shows that the value was saved.
     */
    private File file(Player p) {
        return new File(dataRoot, "JobCfg/players/" + p.getUniqueId() + ".yml");
    }

    private FileConfiguration data(Player p) {
        return YamlConfiguration.loadConfiguration(file(p));
    }

    /**
     * getDouble returns 0.0 for a missing key, so a job the player never worked reads as zero.
     */
    private double xp(Player p, JobType type) {
        return data(p).getDouble("Jobs." + type + ".XP");
    }

    /** Runs one payout (async run, then the deposit a tick later) and returns the balance. */
    private double paid(Player p) {
        server.tick(1202);
        return economy.getBalance(p);
    }

    /**
     * Callers pass a different x for each block, so blocks in one test never share a position.
     */
    private Block block(Player p, int x, Material type) {
        Block b = p.getWorld().getBlockAt(x, 64, 5);
        b.setType(type);
        return b;
    }

    private void mine(Player p, int x) {
        server.callEvent(new BlockBreakEvent(block(p, x, Material.STONE), p));
    }

    /**
     * Slots 0 to 34 are filled with full dirt stacks. That leaves slot 35, holding 60 sticks, as
     * the only room for new sticks: 4 of them before it reaches 64.
     */
    private void fillInventoryLeaving(Player p, ItemStack last) {
        for (int slot = 0; slot < 35; slot++) {
            p.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        }
        p.getInventory().setItem(35, last);
    }

    private long count(List<String> lines, String part) {
        return lines.stream().filter(l -> l.contains(part)).count();
    }

    @Test
    void brokenBlockPaysItsJobButPlacedBlockPaysNothing() {
        Player p = server.join("Alex");
        mine(p, 1);
        // One broken stone gives MINER 10 XP.
        assertEquals(10.0, xp(p, JobType.MINER));

        Block placed = block(p, 2, Material.STONE);
        server.callEvent(new BlockPlaceEvent(placed, p));
        // The same block is placed and then broken. XP stays at 10, and the payout of 6.0 covers
        // only the first break.
        server.callEvent(new BlockBreakEvent(placed, p));
        assertEquals(10.0, xp(p, JobType.MINER));
        assertEquals(6.0, paid(p));
    }

    @Test
    void placingBricksPaysBuilder() {
        Player p = server.join("Alex");
        server.callEvent(new BlockPlaceEvent(block(p, 1, Material.BRICKS), p));
        // Bricks give BUILDER 3 XP but still pay 6.0, so money per action does not scale with the
        // XP amount.
        assertEquals(3.0, xp(p, JobType.BUILDER));
        assertEquals(6.0, paid(p));
    }

    @Test
    void craftingPaysCrafterPerItemAndShiftClickCountsTheBatch() {
        Player p = server.join("Alex");
        // A lambda recipe whose result is 4 sticks.
        Recipe sticks = () -> new ItemStack(Material.STICK, 4);
        // Stacks of 5 and 3 planks with an empty slot between them. The smallest stack, 3, caps
        // how many crafts one shift-click makes.
        CraftingInventory grid = new CraftingInventory(new ItemStack(Material.OAK_PLANKS, 5), null,
                new ItemStack(Material.OAK_PLANKS, 3));
        server.callEvent(new CraftItemEvent(sticks, grid, p, ClickType.LEFT));
        // A plain click crafts one result of 4 sticks, at 2 XP per stick: 8.
        assertEquals(8.0, xp(p, JobType.CRAFTER));
        // smallest stack 3 times 4 sticks: 12 items
        server.callEvent(new CraftItemEvent(sticks, grid, p, ClickType.SHIFT_LEFT));
        // 8 plus 12 sticks at 2 XP each gives 32.
        assertEquals(32.0, xp(p, JobType.CRAFTER));
        // room for 4 more sticks: the batch stops after one craft
        fillInventoryLeaving(p, new ItemStack(Material.STICK, 60));
        server.callEvent(new CraftItemEvent(sticks, grid, p, ClickType.SHIFT_LEFT));
        // 32 plus the 4 sticks that still fit, at 2 XP each, gives 40.
        assertEquals(40.0, xp(p, JobType.CRAFTER));
        // 4 + 12 + 4 = 20 sticks, each paid as one action of 6.0.
        assertEquals(20 * 6.0, paid(p));
    }

    @Test
    void catchingCodPaysFisherPerItem() {
        Player p = server.join("Alex");
        Item cod = p.getWorld().dropItem(p.getLocation(), new ItemStack(Material.COD, 2));
        server.callEvent(new PlayerFishEvent(p, cod, PlayerFishEvent.State.CAUGHT_FISH));
        // Two cod give 30 XP, 15 per fish, and pay 12.0, 6.0 per fish.
        assertEquals(30.0, xp(p, JobType.FISHER));
        assertEquals(12.0, paid(p));
    }

    @Test
    void killingZombiePaysHunter() {
        Player p = server.join("Alex");
        LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
        // The kill is credited to p only through the killer set on the zombie.
        zombie.setKiller(p);
        server.callEvent(new EntityDeathEvent(zombie, new ArrayList<>()));
        assertEquals(25.0, xp(p, JobType.HUNTER));
        assertEquals(6.0, paid(p));
    }

    @Test
    void walkingPaysExplorerButMovesRightAfterTeleportDoNotCount() {
        Player p = server.join("Alex");
        World w = p.getWorld();
        // the target is 20 to 35 steps, so 35 steps pay exactly once
        for (int x = 0; x < 35; x++) {
            server.callEvent(new PlayerMoveEvent(p, new Location(w, x, 64, 0), new Location(w, x + 1, 64, 0)));
        }
        // 35 steps reached the target once, giving EXPLORER 5 XP.
        assertEquals(5.0, xp(p, JobType.EXPLORER));

        // 35 more counted steps would pay again
        for (int x = 100; x < 135; x++) {
            // Each move starts where p was just teleported, so no step in this loop counts and XP
            // stays at 5.
            Location to = new Location(w, x, 64, 0);
            p.teleport(to);
            server.callEvent(new PlayerMoveEvent(p, to, new Location(w, x + 1, 64, 0)));
        }
        assertEquals(5.0, xp(p, JobType.EXPLORER));
        assertEquals(6.0, paid(p));
    }

    @Test
    void takingTradeResultPaysTraderPerItemAndShiftClickCountsTrades() {
        Player p = server.join("Alex");
        // One emerald per trade with at most 10 uses; each trade costs 20 wheat.
        MerchantRecipe recipe = new MerchantRecipe(new ItemStack(Material.EMERALD, 1), 10);
        recipe.addIngredient(new ItemStack(Material.WHEAT, 20));
        MerchantInventory shop = new MerchantInventory(recipe);
        // Slot 0 holds the first ingredient and slot 2 the result, which is the slot the clicks
        // below take from.
        shop.setItem(0, new ItemStack(Material.WHEAT, 60));
        shop.setItem(2, new ItemStack(Material.EMERALD, 1));
        p.openInventory(shop);

        p.click(2, ClickType.LEFT);
        // One emerald taken gives 20 TRADER XP.
        assertEquals(20.0, xp(p, JobType.TRADER));
        // 60 wheat at 20 a trade: 3 emeralds
        p.click(2, ClickType.SHIFT_LEFT);
        // 20 plus 3 trades at 20 each gives 80.
        assertEquals(80.0, xp(p, JobType.TRADER));
        // the offer has 2 uses left: 2 emeralds although wheat and room allow 3
        recipe.setUses(8);
        p.click(2, ClickType.SHIFT_LEFT);
        // 80 plus 2 trades at 20 gives 120.
        assertEquals(120.0, xp(p, JobType.TRADER));
        // 1 + 3 + 2 = 6 emeralds, each paid as one action of 6.0.
        assertEquals(6 * 6.0, paid(p));
    }

    @Test
    void levelUpOverSeveralLevelsSendsMessage() {
        Player p = server.join("Alex");
        // level 1 needs 1000, level 2 needs 2000: 2995 + 10 reaches level 3 with 5 left
        ConfigManager.getInstance().setJobXP(JobType.MINER, p.getUniqueId(), 2995.0);
        mine(p, 1);
        FileConfiguration d = data(p);
        assertEquals(3, d.getInt("Jobs.MINER.level"));
        // The delta allows for rounding in the repeated subtraction of level costs.
        assertEquals(5.0, d.getDouble("Jobs.MINER.XP"), 1e-9);
        // One message, although two levels were gained in a single action.
        assertEquals(1, count(p.getMessages(), "You are now level 3 in MINER"));
    }

    @Test
    void incomeLimitCutsLastPayoutThenRefuses() {
        // With the limit on and set to 10, the second stone at 6.0 would reach 12.
        JobManager.getInstance().setJobLimitEnabled(true);
        JobManager.getInstance().setJobLimit(10.0);
        Player p = server.join("Alex");
        mine(p, 1);
        mine(p, 2); // 6 + 6 passes 10: cut to 4
        // The limit notice is sent once, when the cut payment is made.
        assertEquals(1, count(p.getMessages(), "INCOME LIMIT REACHED"));
        // The third action earns nothing; it shows one action-bar warning and does not repeat the
        // chat notice.
        mine(p, 3);
        assertEquals(1, count(p.getActionBars(), "LIMIT REACHED!"));
        assertEquals(1, count(p.getMessages(), "INCOME LIMIT REACHED"));
        // 6 + 4 = 10, exactly the limit.
        assertEquals(10.0, paid(p));
    }

    @Test
    void payoutDepositsOncePerPlayerAndAddsStats() {
        Player a = server.join("Alex");
        Player b = server.join("Bea");
        // Alex works two jobs and Bea one, so the payout has to combine Alex's entries.
        mine(a, 1);
        server.callEvent(new BlockPlaceEvent(block(a, 2, Material.BRICKS), a));
        mine(b, 3);
        // 6 + 6 reach Alex as one deposit, with one "You received" line rather than one per job.
        assertEquals(12.0, paid(a));
        // No extra ticks are needed; the same payout run already paid Bea.
        assertEquals(6.0, economy.getBalance(b));
        assertEquals(1, count(a.getMessages(), "You received"));
        assertEquals(1, count(b.getMessages(), "You received"));

        FileConfiguration d = data(a);
        // The single stone counts in full toward the day, week and month stats.
        for (String period : List.of("DAY", "WEEK", "MONTH")) {
            assertEquals(6.0, d.getDouble("Jobs.MINER.stats." + period + ".money"));
            assertEquals(10.0, d.getDouble("Jobs.MINER.stats." + period + ".XP"));
        }
        // Brick XP is kept under BUILDER, apart from MINER's stats.
        assertEquals(3.0, d.getDouble("Jobs.BUILDER.stats.DAY.XP"));
    }

    @Test
    void joinCreatesPlayerFileAndResetsAnOldPeriod() throws Exception {
        Player p = server.join("Alex");
        assertTrue(file(p).isFile());
        server.tick(1);
        server.quit(p);

        // The file is edited while Alex is offline: a DAY reset stamp far in the past, plus money
        // in both DAY and WEEK.
        FileConfiguration d = data(p);
        d.set("ResetTimestamps.DAY", "2000-01-01");
        d.set("Jobs.MINER.stats.DAY.money", 50.0);
        d.set("Jobs.MINER.stats.WEEK.money", 70.0);
        d.save(file(p));

        p = server.join("Alex");
        server.tick(1);
        d = data(p);
        // On rejoin only DAY is cleared and restamped with today's date; WEEK keeps its 70.
        assertEquals(0.0, d.getDouble("Jobs.MINER.stats.DAY.money"));
        assertEquals(70.0, d.getDouble("Jobs.MINER.stats.WEEK.money"));
        assertEquals(LocalDate.now().toString(), d.getString("ResetTimestamps.DAY"));
    }
}
