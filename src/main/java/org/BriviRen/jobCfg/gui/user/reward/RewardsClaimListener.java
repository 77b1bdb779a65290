package org.BriviRen.jobCfg.gui.user.reward;

import java.util.UUID;

import org.BriviRen.jobCfg.gui.user.info.JobGUIInfo;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the reward claim screen: an available reward is given once and the claim is
 * recorded in the player's file.
 */
public class RewardsClaimListener implements Listener
{

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        // Any other top inventory is left to other listeners.
        if (!(event.getView().getTopInventory().getHolder() instanceof RewardsClaimGUI gui)) return;

        // Cancelled for every click, so nothing can be taken out of the screen.
        event.setCancelled(true);

        int slot = event.getRawSlot();
        // Raw slots past the top size are the player's own inventory. Those clicks stay cancelled
        // but do nothing.
        if (slot < 0 || slot >= event.getView().getTopInventory().getSize()) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        Player player = (Player) event.getWhoClicked();
        JobData.JobType type = gui.getJobType();

        int level = gui.getLevelAt(slot);
        // Level slots are handled first, so a reward that looks like a button is still treated as
        // a reward.
        if (level > 0)
        {
            UUID uuid = player.getUniqueId();
            ConfigManager configManager = ConfigManager.getInstance();
            FileConfiguration playerConfig = configManager.getPlayerConfig(uuid);

            // Judged again from the files, so a stale screen cannot give a reward twice.
            if (RewardStorage.isClaimed(playerConfig, type, level) || configManager.getLevel(type, uuid) < level) return;

            player.getInventory().addItem(gui.getReward(level).toItemStack());
            // The claim goes into the freshly loaded file and is saved before the redraw.
            // updateGUI reads the file again and must see it.
            RewardStorage.setClaimed(playerConfig, type, level);
            configManager.saveConfig(uuid, playerConfig);
            gui.updateGUI();
            return;
        }

        // Buttons are recognised with isSimilar against the shared Items.
        if (clicked.isSimilar(Items.BACK))
        {
            player.openInventory(new JobGUIInfo(gui.getClickedPage(), type, player).getInventory());
            return;
        }

        if (clicked.isSimilar(Items.PREVIOUS_PAGE))
        {
            player.openInventory(new RewardsClaimGUI(type, player, gui.getPage() - 1, gui.getClickedPage()).getInventory());
            return;
        }

        if (clicked.isSimilar(Items.NEXT_PAGE))
        {
            player.openInventory(new RewardsClaimGUI(type, player, gui.getPage() + 1, gui.getClickedPage()).getInventory());
        }
    }
}
