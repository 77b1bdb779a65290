/*
 * Builds a 27-slot detail menu for one job and one player. It shows the job's icon, a rewards
 * button, a back button, and a book with that player's statistics for the selected period (day,
 * week or month), and fills the remaining slots with blockers. The inventory is built on the first
 * getInventory call, and updateGUI does nothing until then. On a book click the listener calls
 * setNextBookMode and then updateGUI, so the book's title, lore and reset countdown always follow
 * currentBookMode. clickedPage is only carried along so that the back and rewards buttons can
 * return to the same page of the main job list.
 */
package org.BriviRen.jobCfg.gui.user.info;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.Lang;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class JobGUIInfo implements InventoryHolder
{
    private Inventory inventory;
    private JobManager jobManager;
    public final JobData.JobType jobType;
    public Player player;
    /**
     * Page of the main job list this menu was opened from; it is passed on to other menus and
     * never affects this layout.
     */
    private int clickedPage;
    /**
     * Starts at DAY. Its name() is both the period key sent to getStatistics and the text shown in
     * the book title.
     */
    public bookMode currentBookMode = bookMode.DAY;

    public enum bookMode
    {
        DAY,
        WEEK,
        MONTH,
    }

    public JobGUIInfo(int clickedPage, JobData.JobType jobType, Player player)
    {
        this.jobType = jobType;
        this.player = player;
        this.clickedPage = clickedPage;
    }


    public int getClickedPage()
    {
        return clickedPage;
    }

    @Override
    public @NotNull Inventory getInventory()
    {
        // The menu is built lazily, so it is built once per instance and later calls return the
        // same inventory.
        if (inventory == null)
        {
            createGUI();
        }
        return inventory;
    }

    private void createGUI()
    {
        // create the jobManager instance
        jobManager = JobManager.getInstance();

        // create the inventory (3 rows of 9)
        inventory = Bukkit.createInventory(this, 27, "§b§l" + jobType.name());

        // item creation (icon)
        ItemStack icon = new ItemStack(jobManager.getJob(jobType).getIcon());

        // set icon to slot 4
        inventory.setItem(4, icon);

        // rewards set inventory
        inventory.setItem(11, Items.REWARDS);

        // This must run after the inventory is assigned, because updateGUI returns early on null.
        // It must also run before the blocker loop, so slot 15 gets the book rather than a
        // blocker.
        updateGUI();


        // set back item
        inventory.setItem(18, Items.BACK);


        // blocker slots
        for (int i = 0; i < inventory.getSize(); i++)
        {
            // Only empty slots are filled, so the icon, rewards, book and back items at slots 4,
            // 11, 15 and 18 are kept.
            if (inventory.getItem(i) == null)
            {
                inventory.setItem(i, Items.BLOCKER);
            }
        }
    }

    public void updateGUI()
    {
        if (inventory == null) return;

        ItemStack jobInfo = new ItemStack(Material.BOOK);
        ItemMeta jobInfoMeta = jobInfo.getItemMeta();
        if (jobInfoMeta != null)
        {
            String color = switch (currentBookMode)
            {
                case DAY -> "§a";
                case WEEK -> "§b";
                case MONTH -> "§6";
            };

            String displayName = "§3" + Lang.STATISTIC.get() + ": " + color + currentBookMode.name();
            jobInfoMeta.setDisplayName(displayName);

            List<String> lore = new ArrayList<>();

            // Statistics come back as a name-to-value map. A value of exactly -1.0 is shown as not
            // found instead of as a number.
            Map<String, Double> stats = JobManager.getInstance().getStatistics(jobType, player.getUniqueId(), currentBookMode.name());

            stats.forEach((key, value) ->
            {
                if (value == -1.0)
                {
                    lore.add("§7" + key + ": §c" + Lang.COULD_NOT_BE_FOUND.get());
                }
                else
                {
                    // longValue truncates toward zero, so 12.9 is shown as 12. %,d then groups
                    // thousands, for example 1234567 becomes "1,234,567".
                    long endValue = value.longValue();

                    // The key is matched case-insensitively, so "Money" and "MONEY" also get the
                    // dollar suffix.
                    if (key.equalsIgnoreCase("money"))
                    {
                        lore.add("§7" + key + ": §e" + String.format("%,d", endValue) + "$");
                    }
                    else
                    {
                        lore.add("§7" + key + ": §e" + String.format("%,d", endValue));
                    }
                }
            });

            lore.add("");
            // The hint names the mode the next click will switch to. getNextBookMode follows the
            // same order as setNextBookMode.
            lore.add("§c" + Lang.LEFT_CLICK_FOR_STATS.get(getNextBookMode()));
            lore.add("");
            lore.add("§7" + Lang.NEXT_RESET.get() + ": §e" + getRemainingTime(currentBookMode));
            lore.add("");
            lore.add("§7" + Lang.STATISTICS_REFRESH.get());
            lore.add("");

            jobInfoMeta.setLore(lore);

            jobInfo.setItemMeta(jobInfoMeta);
        }
        // The book is placed even when its meta is null; it then appears as a plain book.
        inventory.setItem(15, jobInfo);
    }

    /**
     * Calculates the remaining Time.
     * @return Formatted remaining time string.
     */
    private String getRemainingTime(bookMode mode)
    {
        // Times are local date-times in the system default time zone.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime nextReset;

        switch (mode)
        {
            case DAY:
                // The daily reset is the next midnight. For example, at 22:30 the countdown reads
                // "1h 30m".
                LocalDate tomorrow = now.toLocalDate().plusDays(1);
                nextReset = tomorrow.atStartOfDay();
                break;


            case WEEK:
                // Week definition of the default locale
                TemporalField dayOfWeekField = WeekFields.of(Locale.getDefault()).dayOfWeek();
                // First day of next week
                nextReset = now.with(dayOfWeekField, 1).plusWeeks(1).toLocalDate().atStartOfDay();
                break;

            case MONTH:
                // plus 1 month and set it to the 1st day
                nextReset = now.toLocalDate().plusMonths(1).withDayOfMonth(1).atStartOfDay();
                break;
            default:
                // All three constants are handled, but this branch keeps nextReset definitely
                // assigned for the compiler.
                return Lang.UNKNOWN.get();
        }

        Duration duration = Duration.between(now, nextReset);

        // Leftover seconds are dropped. For example, 93,780 s is 1 day, 7,380 s left, which gives
        // 2 h and 3 m: "1d 2h 3m".
        long seconds = duration.getSeconds();
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;

        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("d ");
        // Hours are printed whenever days are, even when zero ("1d 0h 5m"). Under an hour, only
        // minutes appear.
        if (hours > 0 || days > 0) sb.append(hours).append("h ");
        sb.append(minutes).append("m");

        return sb.toString().trim();
    }

    public JobData.JobType getJobType()
    {
        return jobType;
    }

    public void setCurrentBookMode(bookMode currentBookMode)
    {
        this.currentBookMode = currentBookMode;
    }

    /**
     * Cycles DAY to WEEK to MONTH and back to DAY. The caller must run updateGUI afterwards to
     * redraw the book.
     */
    public void setNextBookMode()
    {
        if (currentBookMode == bookMode.DAY)
        {
            currentBookMode = bookMode.WEEK;
        }
        else if (currentBookMode == bookMode.WEEK)
        {
            currentBookMode = bookMode.MONTH;
        }
        else
        {
            currentBookMode = bookMode.DAY;
        }
    }

    /**
     * Returns the localized label of the mode setNextBookMode would choose, without changing any
     * state.
     */
    public String getNextBookMode()
    {
        if (currentBookMode == bookMode.DAY)
        {
            return Lang.WEEKLY.get();
        }
        else if (currentBookMode == bookMode.WEEK)
        {
            return Lang.MONTHLY.get();
        }
        else
        {
            return Lang.DAILY.get();
        }
    }
}
