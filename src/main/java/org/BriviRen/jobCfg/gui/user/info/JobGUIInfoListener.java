/*
 * Handles clicks in job detail menus. Every click there is cancelled so items cannot be moved. The
 * rewards button opens the claim menu for this job at its first page. The back button reopens the
 * main job list at the remembered page. A book click advances the statistics period and redraws
 * the book in the menu that is already open.
 */
package org.BriviRen.jobCfg.gui.user.info;

import org.BriviRen.jobCfg.gui.user.main.JobGUI;
import org.BriviRen.jobCfg.gui.user.reward.RewardsClaimGUI;
import org.BriviRen.jobCfg.utils.Items;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class JobGUIInfoListener implements Listener
{

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        // The menu is recognised by its holder type, not by its title.
        if(event.getInventory().getHolder() instanceof JobGUIInfo gui)
        {
            event.setCancelled(true);

            ItemStack clicked = event.getCurrentItem();
            if(clicked == null) return;

            Player player = (Player) event.getWhoClicked();


            // isSimilar compares type and meta but ignores amount, so the shared Items constants
            // can identify the buttons.
            if (clicked.isSimilar(Items.REWARDS))
            {
                player.openInventory(new RewardsClaimGUI(gui.getJobType(), player, 0, gui.getClickedPage()).getInventory());
                return;
            }

            if (clicked.isSimilar(Items.BACK))
            {
                player.openInventory(new JobGUI(gui.getClickedPage(), player).getInventory());
                return;
            }

            // The book is matched by material, because its name and lore change with each mode and
            // would fail an isSimilar check.
            if (clicked.getType() == Material.BOOK)
            {
                gui.setNextBookMode();
                gui.updateGUI();
            }
        }
    }
}
