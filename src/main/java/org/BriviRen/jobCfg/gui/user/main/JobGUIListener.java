/*
 * Routes clicks in the main jobs menu. Every click is cancelled. The admin, next and previous
 * buttons each open the matching menu. Any other item is treated as a job icon if its display
 * name, after stripping the bold aqua prefix and uppercasing, equals a JobType constant; that
 * opens the job's detail menu, carrying the current page so its back button can return here.
 */
package org.BriviRen.jobCfg.gui.user.main;

import org.BriviRen.jobCfg.gui.admin.AdminUI;
import org.BriviRen.jobCfg.gui.user.info.JobGUIInfo;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class JobGUIListener implements Listener
{

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if(event.getInventory().getHolder() instanceof JobGUI gui)
        {
            event.setCancelled(true);

            ItemStack clicked = event.getCurrentItem();
            if(clicked == null) return;

            Player player = (Player) event.getWhoClicked();

            if (clicked.isSimilar(Items.ADMIN_SETTINGS))
            {
                player.openInventory(new AdminUI(1, player, AdminUI.MenuState.MAIN_MENU).getInventory());
                return;
            }

            if (clicked.isSimilar(Items.NEXT_PAGE))
            {
                // A new JobGUI is built for the adjacent page. The bounds rely on the arrows being
                // placed only when that page exists.
                player.openInventory(new JobGUI(gui.getPage() + 1, player).getInventory());
                return;
            }

            if (clicked.isSimilar(Items.PREVIOUS_PAGE)) {
                player.openInventory(new JobGUI(gui.getPage() - 1, player).getInventory());
                return;
            }

            ItemMeta clickedMeta = clicked.getItemMeta();
            if (clickedMeta == null) return;

            // Job icons are named "§b§l" plus the display name, so this recovers the constant name
            // only when the display name matches it apart from case, for example "Miner" to
            // "MINER".
            String cleanName = clickedMeta.getDisplayName().replace("§b§l", "").toUpperCase();

            // only job icons resolve to a job type
            JobData.JobType type;
            try
            {
                // valueOf throws for any other name, such as the progress panes, top-list books or
                // the player head. Those clicks are then ignored.
                type = JobData.JobType.valueOf(cleanName);
            }
            catch (IllegalArgumentException e)
            {
                return;
            }

            player.openInventory(new JobGUIInfo(gui.getPage(), type, player).getInventory());
        }
    }
}
