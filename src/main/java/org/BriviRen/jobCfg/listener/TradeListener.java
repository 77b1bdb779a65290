/*
 * Rewards the trader job when a player takes an item from a villager trade's result slot, scaling
 * XP and money by the number of items received. getTradedAmount estimates that number. A
 * shift-click is bounded by the ingredients in the two input slots, the offer's remaining uses,
 * and the room reported by getFreeSpace, which CrafterListener also uses.
 */
package org.BriviRen.jobCfg.listener;

import java.util.UUID;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;

public class TradeListener implements Listener {
    private final JobManager jobManager;
    private final ConfigManager configManager;

    public TradeListener(JobManager jobManager, ConfigManager configManager) {
        this.jobManager = jobManager;
        this.configManager = configManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onVillagerTrade(InventoryClickEvent event) {
        if (!(event.getInventory() instanceof MerchantInventory merchantInventory)) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Slot 2 is the merchant result slot
        if (event.getRawSlot() != 2) return;

        // The current item is the result slot's contents at click time, so its type picks the XP
        // entry and its amount is one trade's output.
        ItemStack tradedItem = event.getCurrentItem();
        if (tradedItem == null || tradedItem.getType() == Material.AIR) return;

        MerchantRecipe recipe = merchantInventory.getSelectedRecipe();
        if (recipe == null) return;

        Material material = tradedItem.getType();
        Double baseXP = jobManager.getJobXP(JobType.TRADER, material.name());
        if (baseXP == null || baseXP <= 0) return;

        int amountTraded = getTradedAmount(event, recipe, tradedItem);
        // Zero, or a negative count when uses exceed max uses, ends handling before any XP is
        // added.
        if (amountTraded <= 0) return;

        double totalXP = baseXP * amountTraded;

        JobType jt = JobType.TRADER;
        JobData job = jobManager.getJob(jt);
        if (job == null || !job.isEnabled()) return;

        UUID uuid = player.getUniqueId();
        configManager.addJobXP(jt, uuid, totalXP);

        int level = configManager.getLevel(jt, uuid);
        // The money at the level read after the award is multiplied by the item count, not the
        // trade count.
        double money = jobManager.getMoney(level, job, player.getWorld()) * amountTraded;
        jobManager.handleJobAction(player, jt.name(), level, totalXP, money, configManager.getJobXP(jt, uuid));
    }

    private int getTradedAmount(InventoryClickEvent event, MerchantRecipe recipe, ItemStack tradedItem) {
        int resultCount = tradedItem.getAmount();

        if (!event.isShiftClick()) {
            // A plain click takes one trade's output.
            return resultCount;
        } else {
            // Shift-click trades are limited by the ingredients and the free space in the player's inventory
            MerchantInventory inv = (MerchantInventory) event.getInventory();

            ItemStack ingredient1 = inv.getItem(0);
            ItemStack ingredient2 = inv.getItem(1);

            int maxTrades = Integer.MAX_VALUE;

            if (ingredient1 != null && ingredient1.getType() != Material.AIR) {
                // Integer division drops leftovers: 64 items in slot 0 against a cost of 16 allows
                // 4 trades.
                maxTrades = Math.min(maxTrades, ingredient1.getAmount() / recipe.getIngredients().get(0).getAmount());
            }

            // The second slot only limits the count when the offer has a second ingredient and the
            // slot holds something.
            if (recipe.getIngredients().size() > 1 && ingredient2 != null && ingredient2.getType() != Material.AIR) {
                maxTrades = Math.min(maxTrades, ingredient2.getAmount() / recipe.getIngredients().get(1).getAmount());
            }

            int freeSpace = getFreeSpace(event.getWhoClicked().getInventory(), tradedItem);

            // Example: 100 free spaces with 3 items per trade allow 33 trades. With no ingredients
            // present, only space and the offer's remaining uses limit the result.
            int possibleTradesBySpace = freeSpace / resultCount;
            int actualTrades = Math.min(Math.min(maxTrades, possibleTradesBySpace), recipe.getMaxUses() - recipe.getUses());

            // The result counts items: 4 trades of 3 items each returns 12.
            return actualTrades * resultCount;
        }
    }

    /**
     * Room for more of this item in the inventory's storage slots; CrafterListener uses it
     * for crafting too.
     */
    static int getFreeSpace(Inventory playerInv, ItemStack tradedItem) {
        // An empty slot adds a full stack of this item, a similar stack adds its remaining room,
        // and any other item adds nothing. With a max stack of 64, one slot holding 60 plus two
        // empty slots gives 4 + 64 + 64 = 132.
        int freeSpace = 0;
        for (ItemStack item : playerInv.getStorageContents()) {
            if (item == null || item.getType() == Material.AIR) {
                freeSpace += tradedItem.getMaxStackSize();
            } else if (item.isSimilar(tradedItem)) {
                freeSpace += (tradedItem.getMaxStackSize() - item.getAmount());
            }
        }
        return freeSpace;
    }
}
