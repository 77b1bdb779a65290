/*
 * Runs one admin session against the miner rewards editor and checks that its changes persist. The
 * level step is set through an anvil prompt. A diamond reward is placed on two levels by clicking
 * and then removed from one. After the editor is saved and the server restarted, a newly built
 * editor shows the same step and rewards.
 */
package org.BriviRen.jobCfg.gui.user.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.BriviRen.jobCfg.PluginTest;
import org.BriviRen.jobCfg.gui.admin.AdminUI;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RewardsEditorTest extends PluginTest {

    @Test
    void adminSetsStepAndRewardThatSurviveRestart() {
        Player admin = admin("Alex");
        admin.openInventory(new RewardsEditorGUI(JobType.MINER, 0).getInventory());

        // Default step is 10; set it to 5 through the anvil.
        admin.click(RewardsEditorGUI.LEVEL_STEP_SLOT, ClickType.LEFT);
        admin.typeAnvilText("5");
        // Index 2 is the anvil's result slot, so this click confirms the typed step.
        admin.click(2, ClickType.LEFT);
        server.tick(2);
        Inventory editor = admin.getOpenInventory().getTopInventory();
        assertInstanceOf(RewardsEditorGUI.class, editor.getHolder());
        assertEquals(5, ((RewardsEditorGUI) editor.getHolder()).getLevelAt(0));

        // Slot 0 is level 5, slot 1 level 10: set both, then clear level 10 with a right-click.
        admin.setItemOnCursor(new ItemStack(Material.DIAMOND));
        // The click is cancelled, yet slot 0 later shows a diamond, so the editor sets the reward
        // itself instead of letting the item move.
        assertTrue(admin.click(0, ClickType.LEFT).isCancelled());
        admin.click(1, ClickType.LEFT);
        assertTrue(admin.click(1, ClickType.RIGHT).isCancelled());
        assertEquals(Material.DIAMOND, editor.getItem(0).getType());
        assertEquals(Material.BARRIER, editor.getItem(1).getType());

        admin.click(RewardsEditorGUI.SAVE_SLOT, ClickType.LEFT);
        assertInstanceOf(AdminUI.class, admin.getOpenInventory().getTopInventory().getHolder());

        restart();
        // This editor is built after the restart, so these checks pass only if saving stored the
        // step and both slots.
        RewardsEditorGUI reloaded = new RewardsEditorGUI(JobType.MINER, 0);
        assertEquals(5, reloaded.getLevelAt(0));
        assertEquals(Material.DIAMOND, reloaded.getInventory().getItem(0).getType());
        assertEquals(Material.BARRIER, reloaded.getInventory().getItem(1).getType());
    }
}
