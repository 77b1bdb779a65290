/*
 * Checks one level reward from setup to claim. A glowing diamond is stored as the MINER reward for
 * level 5, then the rewards screen is opened through the job info view. Below level 5 the slot
 * shows not available and a click gives nothing. At level 5 a click gives exactly one item
 * matching the stored one, marks it claimed and removes the claim hint, and a second click gives
 * nothing more. Every click in the reward slot is cancelled, so the item cannot be dragged out of
 * the menu.
 */
package org.BriviRen.jobCfg.gui.user.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.BriviRen.jobCfg.PluginTest;
import org.BriviRen.jobCfg.gui.user.info.JobGUIInfo;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.RewardItem;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class RewardsClaimTest extends PluginTest {

    @Test
    void rewardIsClaimedOnceFromTheRequiredLevel() {
        FileConfiguration rewards = RewardStorage.load();
        rewards.set("MINER.step", 5);
        ItemStack glowingDiamond = new ItemStack(Material.DIAMOND);
        ItemMeta meta = glowingDiamond.getItemMeta();
        // The glint override means the claimed item has to keep its meta; the contains check below
        // matches on meta as well as type.
        meta.setEnchantmentGlintOverride(true);
        glowingDiamond.setItemMeta(meta);
        RewardStorage.setReward(rewards, JobType.MINER, 5, RewardItem.fromItemStack(glowingDiamond));
        RewardStorage.save(rewards);

        Player player = server.join("Steve");
        // Level 4 is one short of the reward's level.
        ConfigManager.getInstance().setLevel(JobType.MINER, player.getUniqueId(), 4);
        player.openInventory(new JobGUIInfo(1, JobType.MINER, player).getInventory());
        player.click(11, ClickType.LEFT);   // rewards button
        assertTrue(lore(player).contains(Lang.STATUS_NOT_AVAILABLE.get()));
        assertTrue(player.click(0, ClickType.LEFT).isCancelled());
        assertEquals(0, diamonds(player));

        // The level is raised while the screen is open, and leaving and reopening it redraws the
        // status.
        ConfigManager.getInstance().setLevel(JobType.MINER, player.getUniqueId(), 5);
        player.click(49, ClickType.LEFT);   // back
        assertInstanceOf(JobGUIInfo.class, player.getOpenInventory().getTopInventory().getHolder());
        player.click(11, ClickType.LEFT);
        assertTrue(lore(player).contains(Lang.STATUS_AVAILABLE.get()));
        assertTrue(player.click(0, ClickType.LEFT).isCancelled());
        assertEquals(1, diamonds(player));
        assertTrue(player.getInventory().contains(glowingDiamond));
        assertTrue(lore(player).contains(Lang.STATUS_ALREADY_CLAIMED.get()));
        assertFalse(lore(player).contains(Lang.CLICK_TO_CLAIM.get()));

        // A second claim leaves the count at 1.
        player.click(0, ClickType.LEFT);
        assertEquals(1, diamonds(player));
    }

    private static List<String> lore(Player player) {
        return player.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore();
    }

    /**
     * Sums across all storage slots, so diamonds split over several stacks still count.
     */
    private static int diamonds(Player player) {
        int count = 0;
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item != null && item.getType() == Material.DIAMOND) count += item.getAmount();
        }
        return count;
    }
}
