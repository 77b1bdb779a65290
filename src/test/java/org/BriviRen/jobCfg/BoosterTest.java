/*
 * Drives boosters through the /job booster command as an operator and checks what they change:
 * chat replies, action-bar payouts, flight, potion effects, stored job XP and the final balance.
 * Each test gets the server, economy and plug-in from PluginTest. Every command goes through the
 * booster helper, which ticks twice before any assertion reads the outcome. Timing is checked by
 * ticking the server past the ten-minute span that a stage-1 booster stays active here.
 */
package org.BriviRen.jobCfg;

import static org.BriviRen.jobCfg.AdminCommandTest.breakStone;
import static org.BriviRen.jobCfg.AdminCommandTest.last;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.booster.BoosterManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Boosters started with /job booster: their life, effects and the money and XP they add. */
class BoosterTest extends PluginTest {

    /** Runs the command; activation runs async, then hands back to the main thread. */
    private void booster(Player admin, String args) {
        admin.performCommand("job booster " + args);
        server.tick(2);
    }

    @Test
    void moneyBoosterLife() {
        Player admin = admin("Ada");
        booster(admin, "MONEY 1");
        // A successful start replies with the plug-in prefix followed by the STAGE_ACTIVE text for
        // stage 1.
        assertEquals(Job.prefix + Lang.STAGE_ACTIVE.get(1), last(admin.getMessages()));
        breakStone(this, admin);
        // Unboosted stone pays 6.00 (see the last break of this test); the money booster doubles
        // it to 12.00.
        assertTrue(last(admin.getActionBars()).endsWith("+12.00$"));

        booster(admin, "MONEY 1");
        // Asking again is refused with the time left. The pattern accepts 10m 0s or 9m 50s to 9m
        // 59s, since only a few ticks have passed.
        assertTrue(last(admin.getMessages()).matches(".*bereits aktiv! Noch §e(9m 5\\ds|10m 0s).*"), last(admin.getMessages()));

        // The reload runs on the same data folder, and the next break still pays 12.00, so the
        // active booster outlives a plug-in restart.
        restart();
        breakStone(this, admin);
        assertTrue(last(admin.getActionBars()).endsWith("+12.00$"));

        // 600 seconds at 20 ticks each, plus one tick, carries the clock just past the ten-minute
        // duration.
        server.tick(600 * 20 + 1);
        assertFalse(BoosterManager.getInstance().isBoosterActive("world", BoosterType.MONEY));
        breakStone(this, admin);
        // Once MONEY is no longer active in "world", stone pays its plain 6.00 again.
        assertTrue(last(admin.getActionBars()).endsWith("+6.00$"));
    }

    @Test
    void flyAndHasteGivenAndTakenBack() {
        Player admin = admin("Ada");
        Player alex = server.join("Alex");
        // Both boosters are started by the admin, yet the checks read Alex, so flight and haste
        // reach another online player.
        booster(admin, "FLY 1");
        booster(admin, "HASTE 1");
        // Haste from stage 1 has amplifier 1.
        assertTrue(alex.getAllowFlight());
        assertEquals(1, alex.getPotionEffect(PotionEffectType.HASTE).getAmplifier());

        // Alex is put in the air first, so the off command is seen to take away the ability to fly
        // and to end the flight itself.
        alex.setFlying(true);
        booster(admin, "FLY off");
        assertEquals(Job.prefix + Lang.BOOSTER_DEACTIVATED.get("FLY"), last(admin.getMessages()));
        assertFalse(alex.getAllowFlight());
        assertFalse(alex.isFlying());

        // Haste was never switched off; it is gone only after the same ten-minute span runs out.
        server.tick(600 * 20 + 1);
        assertFalse(alex.hasPotionEffect(PotionEffectType.HASTE));
    }

    @Test
    void moneyBoosterAppliedOnce() {
        Player admin = admin("Ada");
        // 1.0 x level 5 + 5.0 base income = 10 unboosted
        ConfigManager.getInstance().setLevel(JobType.MINER, admin.getUniqueId(), 5);
        booster(admin, "MONEY 1");
        breakStone(this, admin);
        // Balance 20 is the unboosted 10 doubled once. Doubling again at payout would give 40.
        server.tick(1202);
        assertEquals(20.0, economy.getBalance(admin));
    }

    @Test
    void xpBoosterRaisesStoredXP() {
        Player admin = admin("Ada");
        UUID uuid = admin.getUniqueId();
        booster(admin, "XP 1");
        breakStone(this, admin);
        // Stone's 10 XP is doubled to 20 in the stored value, and the action bar reports the same
        // 20.
        assertEquals(20.0, ConfigManager.getInstance().getJobXP(JobType.MINER, uuid));
        assertTrue(last(admin.getActionBars()).contains("+20.00 XP"));

        // 985 + 20 passes level 1's 1000: level 2 with 5 left
        ConfigManager.getInstance().setJobXP(JobType.MINER, uuid, 985.0);
        breakStone(this, admin);
        assertEquals(2, ConfigManager.getInstance().getLevel(JobType.MINER, uuid));
        assertEquals(5.0, ConfigManager.getInstance().getJobXP(JobType.MINER, uuid));
    }
}
