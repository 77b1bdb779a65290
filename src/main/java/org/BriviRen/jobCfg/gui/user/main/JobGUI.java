/*
 * Builds one page of the main jobs menu for a player. Enabled jobs are collected in enum order and
 * split into pages of five. Each job gets a 9-slot row: its icon with level, XP and income lore,
 * seven glass panes forming a progress bar, and a book with the job's top players. The final row
 * holds a summary paper for all active jobs, the player's head showing the hourly earnings limit
 * or job counts, and page arrows only where a neighbouring page exists. Players with the admin
 * permission or operator status also get an admin button there. Level and XP come from the
 * player's config, and the inventory is built on the first getInventory call.
 */
package org.BriviRen.jobCfg.gui.user.main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.Lang;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;

public class JobGUI implements InventoryHolder
{
    // base of the JobGUI
    private Inventory inventory;
    /**
     * Page numbers start at 1; page 1 starts at list index 0.
     */
    private final int page;
    private JobManager jobManager;
    public Player player;

    public JobGUI(int page, Player player)
    {
        this.page = page;
        this.player = player;
    }

    @Override
    public @NotNull Inventory getInventory()
    {
        if (inventory == null)
        {
            createGUI();
        }
        return inventory;
    }

    // creates the gui inventory
    private void createGUI()
    {
        // * Gets the job manager
        jobManager = JobManager.getInstance();

        // * Gets the active jobs
        List<JobData.JobType> activeJobs = new ArrayList<>();
        // Jobs that are null or disabled are skipped, so page slicing below works only on enabled
        // jobs.
        for (JobData.JobType type : JobData.JobType.values()) {
            JobData job = jobManager.getJob(type);
            if (job != null && job.isEnabled()) {
                activeJobs.add(type);
            }
        }

        // * Calculate the needed inventory size
        int jobsPerPage = 5;
        // Example: with 12 active jobs, page 3 gives startIndex 10 and endIndex min(15, 12) = 12,
        // so 2 jobs are shown.
        int startIndex = (page - 1) * jobsPerPage;
        int endIndex = Math.min(startIndex + jobsPerPage, activeJobs.size());
        int jobsOnThisPage = endIndex - startIndex;

        // One row per job plus the control row, so 2 jobs give 27 slots. A page with no jobs, or a
        // page past the end where the count goes negative, is raised to 18. Five jobs reach
        // exactly 54, the largest chest size.
        int inventorySize = (jobsOnThisPage * 9) + 9;

        if (inventorySize < 18) inventorySize = 18;
        if (inventorySize > 54) inventorySize = 54;

        // * Creates the inventory
        inventory = Bukkit.createInventory(this, inventorySize, "§b§lJobs");

        // * Gets the player's config data
        FileConfiguration userConfig = ConfigManager.getInstance().getPlayerConfig(player.getUniqueId());


        // slot always points at the first slot of the current job's row and moves by 9 per job.
        int slot = 0;
        for (int i = startIndex; i < endIndex; i++)
        {
            JobData.JobType type = activeJobs.get(i);
            JobData job = jobManager.getJob(type);

            String jobKey = type.name();
            // A player with no entry for this job is shown at level 1 with 0 XP.
            int level = userConfig.getInt("Jobs." + jobKey + ".level", 1);
            double xp = userConfig.getDouble("Jobs." + jobKey + ".XP", 0.0);
            double maxXP = jobManager.getLevelXP(level);
            double moneyPerAction = jobManager.getMoney(level, job, player.getWorld());

            // Calculate progress percentage
            double percent = maxXP > 0 ? (xp / maxXP) * 100.0 : 100.0;

            // Icon Creation
            ItemStack item = new ItemStack(job.getIcon());
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                meta.setDisplayName("§b§l" + job.getDisplayName());

                List<String> iconLore = new ArrayList<>();
                iconLore.add("");
                // Dynamic Lore with Translations
                iconLore.add(t(Lang.STATS_HEADER));
                iconLore.add(t(Lang.STATS_CURRENT_LEVEL, level));
                iconLore.add(t(Lang.STATS_PROGRESS, xp, maxXP));
                iconLore.add(t(Lang.STATS_INCOME_PER_ACTION, moneyPerAction));
                iconLore.add("");
                iconLore.add(t(Lang.STATS_CLICK_MORE));

                meta.setLore(iconLore);
                item.setItemMeta(meta);
            }
            inventory.setItem(slot, item);

            // Visual Progress Bar using modern Stained Glass Panes
            int greenPanesCount = (int) Math.ceil((percent / 100.0) * 7.0);
            if (greenPanesCount > 7) greenPanesCount = 7;
            if (greenPanesCount < 0 || xp <= 0) greenPanesCount = 0;

            int paneIndex = 1;
            // The panes take slot+1 to slot+7, leaving slot+8 for the top-list book.
            for (int fillSlot = slot + 1; fillSlot < slot + 8; fillSlot++)
            {
                ItemStack glassPane = new ItemStack(
                        paneIndex <= greenPanesCount ? Material.LIME_STAINED_GLASS_PANE :
                                Material.GRAY_STAINED_GLASS_PANE
                );
                ItemMeta gMeta = glassPane.getItemMeta();
                if (gMeta != null)
                {
                    // Every pane carries the same lore, so hovering any of them shows the exact
                    // percentage and XP.
                    gMeta.setDisplayName("§a§lJob Progress");

                    List<String> paneLore = new ArrayList<>();
                    paneLore.add("");

                    paneLore.add("§r§8» §7Progress: §e" + String.format("%.2f", percent) + "%");
                    paneLore.add("§r§8» §7XP: §f" + String.format("%,.1f", xp) + " §8/ §f" + String.format("%,.1f", maxXP));
                    paneLore.add("");

                    gMeta.setLore(paneLore);
                    glassPane.setItemMeta(gMeta);
                }
                inventory.setItem(fillSlot, glassPane);
                paneIndex++;
            }

            // ========================
            // Top list
            // ========================

            List<JobManager.TopEntry> topList = jobManager.getTopList(type);

            ItemStack jobTopList = new ItemStack(Material.BOOK);

            ItemMeta bookMeta = jobTopList.getItemMeta();
            if (bookMeta != null)
            {
                // The title shows the configured topListSize, while the lore lists only as many
                // entries as getTopList returned.
                bookMeta.setDisplayName("§e§lTop " + jobManager.topListSize + " — " + job.getDisplayName());

                List<String> bookLore = new ArrayList<>();

                bookLore.add("");

                if (topList.isEmpty())
                {
                    bookLore.add("§7No data available yet.");
                }
                else
                {
                    String[] medals = {
                            "§6#1",
                            "§7#2",
                            "§8#3"
                    };

                    for (int rank = 0; rank < topList.size(); rank++)
                    {

                        JobManager.TopEntry entry = topList.get(rank);

                        // Ranks 1 to 3 get coloured medal labels; later ranks show a white "#n",
                        // starting with "#4".
                        String prefix =
                                rank < 3
                                        ? medals[rank]
                                        : "§f#" + (rank + 1);

                        bookLore.add(
                                prefix
                                        + " §f"
                                        + entry.name()
                                        + " §8| §bLvl "
                                        + entry.level()
                                        + " §8| §7"
                                        + String.format("%,.0f", entry.xp())
                                        + " XP"
                        );
                    }
                }

                bookLore.add("");

                bookMeta.setLore(bookLore);

                jobTopList.setItemMeta(bookMeta);
            }

            inventory.setItem(slot + 8, jobTopList);

            slot += 9;
        }

        // ====================================
        // BOTTOM CONTROL ROW
        // ====================================
        int lastRowStart = inventorySize - 9;
        int previousPageSlot = lastRowStart;
        int paperSlot = lastRowStart + 3;
        int headSlot = lastRowStart + 4;
        int nextPageSlot = lastRowStart + 8;

        // --- Your Job Progress Paper ---
        ItemStack progressPaper = new ItemStack(Material.PAPER);
        ItemMeta paperMeta = progressPaper.getItemMeta();
        if (paperMeta != null) {
            paperMeta.setDisplayName("§b§lYour Job Progress");

            List<String> paperLore = new ArrayList<>();
            paperLore.add("");
            // The paper covers every active job, not only the ones on this page.
            for (JobData.JobType type : activeJobs) {
                JobData job = jobManager.getJob(type);
                String jobKey = type.name();
                int level = userConfig.getInt("Jobs." + jobKey + ".level", 1);
                double xp = userConfig.getDouble("Jobs." + jobKey + ".XP", 0.0);

                paperLore.add("§b" + job.getDisplayName() + " §7(Lvl " + level + ")");
                String progressBar = jobManager.getJobPercentBar(type, xp, level);
                paperLore.add("§r§8» §7Progress:" + progressBar);
            }
            paperLore.add("");

            paperMeta.setLore(paperLore);
            progressPaper.setItemMeta(paperMeta);
        }
        inventory.setItem(paperSlot, progressPaper);

        // --- Player Head ---
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta headMeta = (SkullMeta) playerHead.getItemMeta();
        if (headMeta != null) {
            headMeta.setOwningPlayer(player);
            headMeta.setDisplayName("§b§l" + player.getName());

            List<String> headLore = new ArrayList<>();
            headLore.add("");

            // Check if the Limit system is activated
            if (jobManager.jobLimitEnabled) {
                double currentEarnings = jobManager.getPlayerEarnings(player.getUniqueId());
                double limit = jobManager.getJobLimit();
                long cooldownEnd = jobManager.getPlayerCooldownEnd(player.getUniqueId());

                String resetTimeString = "Not active";

                // If the player has reached the limit, time should be shown
                if (cooldownEnd > System.currentTimeMillis()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    resetTimeString = sdf.format(new Date(cooldownEnd));
                }

                headLore.add("§7Hourly Limit Status:");
                headLore.add("§r§8» §7Earned: §a$" + String.format("%,.2f", currentEarnings));
                headLore.add("§r§8» §7Max Limit: §e$" + String.format("%,.2f", limit));
                headLore.add("§r§8» §7Reset Time: §b" + resetTimeString);

            } else {
                // The total counts every JobType constant, whether or not it is enabled.
                int totalAvailableJobs = JobData.JobType.values().length;
                int playerEnabledJobs = activeJobs.size();

                headLore.add("§7Server Job Statistics:");
                headLore.add("§r§8» §7Earnings: §a§lUNLIMITED");
                headLore.add("§r§8» §7Available Jobs: §e" + totalAvailableJobs);
                headLore.add("§r§8» §7Active Jobs: §b" + playerEnabledJobs);
            }

            headLore.add("");

            headMeta.setLore(headLore);
            playerHead.setItemMeta(headMeta);
        }
        inventory.setItem(headSlot, playerHead);

        // --- Previous Page ---
        if (page > 1) {
            inventory.setItem(previousPageSlot, Items.PREVIOUS_PAGE);
        }

        // --- Next Page ---
        if (endIndex < activeJobs.size()) {
            inventory.setItem(nextPageSlot, Items.NEXT_PAGE);
        }

        // --- Admin Settings ---
        if (player.hasPermission("jobcfg.admin") || player.isOp()) {
            inventory.setItem(lastRowStart + 1, Items.ADMIN_SETTINGS);
        }

        // blocker
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, Items.BLOCKER);
            }
        }
    }

    /**
     * Helper to handle color codes for all languages.
     */
    private String t(Lang key, Object... args)
    {
        // The language entry is formatted with args, then every '&' becomes the section sign. For
        // example "&aLevel" becomes "§aLevel", and any literal ampersand is converted too.
        String text = key.get(args);

        return text.replace('&', '§');
    }

    public int getPage()
    {
        return page;
    }
}
