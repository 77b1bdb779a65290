/*
 * Builds the admin chest menus for one player. Each instance stands for one menu state and page,
 * plus the user, job, category or booster type picked earlier. The inventory is built on the first
 * getInventory call: createGUI picks the builder for the state, which places items, and then every
 * empty slot is filled with a blocker. Listed entries go through fillGrid, which pages them 28 at
 * a time and records in slotEntries which object sits in each slot. The lookups use this record to
 * turn a clicked slot back into a JobType, UUID, name, BoosterType or stage number.
 */
package org.BriviRen.jobCfg.gui.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.BriviRen.jobCfg.MoneyFormatter;
import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.booster.BoosterStage;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Holder for every admin menu. The state decides the layout; AdminUIListener reads the clicked
 * slot back through the get*AtSlot lookups, which only answer after the inventory was built.
 */
public class AdminUI implements InventoryHolder
{
    /**
     * One value per menu, with one builder each in createGUI; state is final, so moving to another
     * menu means building a new AdminUI.
     */
    public enum MenuState
    {
        MAIN_MENU,
        USER_MANAGEMENT,
        USER_DETAIL,
        MANAGE_JOBS,
        JOB_LIMIT,
        LEADERBOARD,
        EDIT_BLOCKS,
        EDIT_BLOCK_JOB,
        ADD_BLOCK_CATEGORY,
        ADD_BLOCK_SELECT,
        EDIT_JOB_REWARDS,
        MANAGE_BOOSTERS,
        MANAGE_BOOSTER_STAGES
    }

    // 28 entries a page: rows 2 to 5 without the border columns
    private static final int[] GRID = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34,
            37, 38, 39, 40, 41, 42, 43
    };
    /**
     * Index order pairs each category with its icon in createAddBlockCategory and sets its slot
     * 20, 22 or 24; createAddBlockSelect compares against these exact strings.
     */
    private static final String[] CATEGORIES = {"BLOCKS", "ITEMS", "ENTITIES"};
    /**
     * Stages 1 to 7 go to slots 10 to 16 of the 27-slot stage menu.
     */
    private static final int STAGE_COUNT = 7;

    /**
     * Null until the first getInventory call, when the builder for the state assigns it.
     */
    private Inventory inventory;
    /**
     * Zero-based page for fillGrid, so page 0 shows entries 0 to 27; it is read while the
     * inventory is built, so a change only shows in a new instance or before the first
     * getInventory.
     */
    public int page;
    private final Player player;
    private final MenuState state;
    /**
     * Only the selections the state needs are set and the rest stay null. EDIT_BLOCK_JOB must have
     * a selectedJob and MANAGE_BOOSTER_STAGES a selectedBoosterType, since their builders call
     * name() on them; a null selectedCategory in ADD_BLOCK_SELECT means every name is listed.
     */
    private final UUID selectedUser;
    private final JobType selectedJob;
    private final String selectedCategory;
    private final BoosterType selectedBoosterType;
    // what each slot stands for: a JobType, UUID, String (entry or category), BoosterType or stage number
    private final Map<Integer, Object> slotEntries = new HashMap<>();

    /**
     * For menus that need no selection, e.g. MAIN_MENU, MANAGE_JOBS or MANAGE_BOOSTERS.
     */
    public AdminUI(int page, Player player, MenuState state)
    {
        this(page, player, state, null, null, null, null);
    }

    /**
     * For USER_DETAIL and EDIT_BLOCK_JOB; the value the state does not use may be null.
     */
    public AdminUI(int page, Player player, MenuState state, UUID selectedUser, JobType selectedJob)
    {
        this(page, player, state, selectedUser, selectedJob, null, null);
    }

    /**
     * Adds the category that ADD_BLOCK_SELECT filters by.
     */
    public AdminUI(int page, Player player, MenuState state, UUID selectedUser, JobType selectedJob, String selectedCategory)
    {
        this(page, player, state, selectedUser, selectedJob, selectedCategory, null);
    }

    /**
     * For MANAGE_BOOSTER_STAGES.
     */
    public AdminUI(int page, Player player, MenuState state, BoosterType selectedBoosterType)
    {
        this(page, player, state, null, null, null, selectedBoosterType);
    }

    private AdminUI(int page, Player player, MenuState state, UUID selectedUser, JobType selectedJob,
                    String selectedCategory, BoosterType selectedBoosterType)
    {
        this.page = page;
        this.player = player;
        this.state = state;
        this.selectedUser = selectedUser;
        this.selectedJob = selectedJob;
        this.selectedCategory = selectedCategory;
        this.selectedBoosterType = selectedBoosterType;
    }

    /**
     * Builds on the first call and returns the same inventory after that; until then slotEntries
     * is empty, so every *AtSlot lookup returns null.
     */
    @Override
    public @NotNull Inventory getInventory()
    {
        if (inventory == null)
        {
            createGUI();
        }
        return inventory;
    }

    private void createGUI()
    {
        // Every MenuState has a case, so inventory is assigned before the blocker loop below reads
        // it.
        switch (state)
        {
            case MAIN_MENU -> createMainMenu();
            case USER_MANAGEMENT -> createUserManagement();
            case USER_DETAIL -> createUserDetail();
            case MANAGE_JOBS -> createManageJobs();
            case JOB_LIMIT -> createJobLimit();
            case LEADERBOARD -> createLeaderboard();
            case EDIT_BLOCKS -> createEditBlocks();
            case EDIT_BLOCK_JOB -> createEditBlockJob();
            case ADD_BLOCK_CATEGORY -> createAddBlockCategory();
            case ADD_BLOCK_SELECT -> createAddBlockSelect();
            case EDIT_JOB_REWARDS -> createEditJobRewards();
            case MANAGE_BOOSTERS -> createManageBoosters();
            case MANAGE_BOOSTER_STAGES -> createManageBoosterStages();
        }

        // blocker; empty page buttons stay air so clicking there does nothing
        for (int i = 0; i < inventory.getSize(); i++)
        {
            // Only 54-slot menus have page buttons; the 36- and 27-slot booster menus are filled
            // completely.
            boolean pageSlot = inventory.getSize() == 54 && (i == 45 || i == 53);
            // A slot counts as empty when getItem returns null, that is, air.
            if (inventory.getItem(i) == null && !pageSlot)
            {
                inventory.setItem(i, Items.BLOCKER);
            }
        }
    }

    // ==================== Menus ====================

    private void createMainMenu()
    {
        // Fixed layout at slots 4 to 27 with nothing put into slotEntries, so every lookup answers
        // null in this menu.
        inventory = Bukkit.createInventory(this, 54, "§c§l" + Lang.ADMIN_CONTROL_PANEL.get());

        inventory.setItem(4, Items.create(Material.NETHER_STAR, "§c§l" + Lang.CENTRAL_JOB_MANAGEMENT.get(),
                "§7" + Lang.EDIT_USERS_JOBS_LIMITS.get()));
        inventory.setItem(10, Items.create(Material.PLAYER_HEAD, "§b§l" + Lang.USER_MANAGEMENT.get(),
                "§7" + Lang.USER_MANAGEMENT_LORE_1.get(), "§7" + Lang.USER_MANAGEMENT_LORE_2.get()));
        inventory.setItem(12, Items.create(Material.IRON_PICKAXE, "§b§l" + Lang.MANAGE_JOBS.get(),
                "§7" + Lang.MANAGE_JOBS_LORE_1.get(), "§7" + Lang.MANAGE_JOBS_LORE_2.get()));
        inventory.setItem(14, Items.create(Material.GOLD_INGOT, "§b§l" + Lang.MANAGE_JOB_LIMIT.get(),
                "§7" + Lang.MANAGE_JOB_LIMIT_LORE_1.get(), "§7" + Lang.MANAGE_JOB_LIMIT_LORE_2.get()));
        // Shows topListSize as it is at build time; a changed value appears only when the menu is
        // built again.
        inventory.setItem(16, Items.create(Material.BOOK, "§b§l" + Lang.CONFIGURE_LEADERBOARDS.get(),
                "§7" + Lang.TOP_LIST_SIZE.get() + ": §e" + JobManager.getInstance().topListSize));
        inventory.setItem(20, Items.create(Material.STONE, "§b§l" + Lang.EDIT_JOB_BLOCKS.get(),
                "§7" + Lang.EDIT_JOB_BLOCKS_LORE_1.get(), "§7" + Lang.EDIT_JOB_BLOCKS_LORE_2.get()));
        inventory.setItem(22, Items.create(Material.EXPERIENCE_BOTTLE, "§b§l" + Lang.MANAGE_BOOSTERS.get(),
                "§7" + Lang.MANAGE_BOOSTERS_LORE_1.get(), "§7" + Lang.MANAGE_BOOSTERS_LORE_2.get()));
        inventory.setItem(24, Items.create(Material.CHEST, "§b§l" + Lang.EDIT_JOB_REWARDS.get(),
                "§7" + Lang.EDIT_JOB_REWARDS_LORE_1.get(), "§7" + Lang.EDIT_JOB_REWARDS_LORE_2.get()));
        inventory.setItem(27, Items.create(Material.ARROW, "§c" + Lang.RETURN_TO_JOB_MENU.get()));
    }

    private void createUserManagement()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.USER_MANAGEMENT.get());

        // One head per player UUID from ConfigManager, in the order getPlayers returns them; each
        // slot maps back to its UUID.
        fillGrid(ConfigManager.getInstance().getPlayers(), uuid -> head(uuid, "§e" + Lang.EDIT_USER.get()));
        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createUserDetail()
    {
        // The title and the head at slot 4 both use name(), which falls back to the unknown-player
        // text when the name is not known.
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.EDIT_USER.get() + " §8» §f" + name(selectedUser));
        ConfigManager configManager = ConfigManager.getInstance();

        // Not put into slotEntries, so a click on slot 4 maps to no user.
        inventory.setItem(4, head(selectedUser, "§7" + Lang.CLICK_JOB_TO_EDIT.get()));
        // All job types in declaration order, one per slot; level and XP are read for
        // selectedUser, and XP is shown with one decimal and grouping, e.g. 12345.67 shows as
        // 12,345.7.
        fillGrid(List.of(JobType.values()), type -> Items.create(JobManager.getInstance().getJob(type).getIcon(),
                "§b§l" + JobManager.getInstance().getJob(type).getDisplayName(),
                "",
                "§7" + Lang.LEVEL.get() + ": §b" + configManager.getLevel(type, selectedUser),
                "§7" + Lang.XP.get() + ": §f" + String.format("%,.1f", configManager.getJobXP(type, selectedUser)),
                "",
                "§e" + Lang.LEFT_CLICK_SET_XP.get(),
                "§e" + Lang.RIGHT_CLICK_SET_LEVEL.get(),
                "§c" + Lang.SHIFT_CLICK_RESET.get()));
        inventory.setItem(49, back(Lang.BACK_TO_USER_LIST));
    }

    private void createManageJobs()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.MANAGE_JOBS.get());

        // Each tile shows the enabled flag, the base income formatted by MoneyFormatter and the
        // multiplier as stored, e.g. x1.5.
        fillGrid(List.of(JobType.values()), type -> {
            JobData job = JobManager.getInstance().getJob(type);
            return Items.create(job.getIcon(), "§b§l" + job.getDisplayName(),
                    "",
                    "§7" + Lang.STATUS.get() + ": " + (job.isEnabled() ? "§a" + Lang.ACTIVE.get() : "§c" + Lang.DISABLED.get()),
                    Lang.RIGHT_CLICK_SET_BASE_INCOME.get() + "§8: §a" + MoneyFormatter.format(job.getBaseIncome()),
                    Lang.SHIFT_CLICK_SET_MULTIPLIER.get() + "§8: §ex" + job.getMultiplier(),
                    "",
                    "§e" + Lang.CLICK_TO_TOGGLE.get());
        });
        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createJobLimit()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.JOB_LIMIT_OVERVIEW.get());
        JobManager manager = JobManager.getInstance();
        // Each lore line is built once and shared by every button of its row, so all of them show
        // the same current value; the amounts in the button names are text only.
        String limit = "§7" + Lang.CURRENT.get() + ": §e" + MoneyFormatter.format(manager.getJobLimit());
        String cooldown = "§7" + Lang.CURRENT.get() + ": §e" + manager.getLimitCooldownSeconds() + "s";

        // Colour and name follow jobLimitEnabled at build time: lime and the enabled text when
        // true, gray and the disabled text otherwise.
        inventory.setItem(10, Items.create(manager.jobLimitEnabled ? Material.LIME_STAINED_GLASS_PANE : Material.GRAY_STAINED_GLASS_PANE,
                manager.jobLimitEnabled ? "§a" + Lang.LIMIT_ENABLED.get() : "§c" + Lang.LIMIT_DISABLED.get(),
                "§e" + Lang.CLICK_TO_TOGGLE.get()));

        inventory.setItem(12, Items.create(Material.RED_STAINED_GLASS_PANE, "§c" + Lang.DECREASE_LIMIT.get() + " §7(-10,000)", limit));
        inventory.setItem(13, Items.create(Material.GOLD_INGOT, "§6§l" + Lang.LIMIT.get(), limit, "§e" + Lang.ENTER_VALUE_VIA_ANVIL.get()));
        inventory.setItem(14, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a" + Lang.INCREASE_LIMIT.get() + " §7(+10,000)", limit));
        inventory.setItem(21, Items.create(Material.RED_STAINED_GLASS_PANE, "§c" + Lang.GREATLY_DECREASE_LIMIT.get() + " §7(-100,000)", limit));
        inventory.setItem(23, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a" + Lang.GREATLY_INCREASE_LIMIT.get() + " §7(+100,000)", limit));

        inventory.setItem(30, Items.create(Material.RED_STAINED_GLASS_PANE, "§c" + Lang.DECREASE_COOLDOWN.get() + " §7(-60s)", cooldown));
        inventory.setItem(31, Items.create(Material.CLOCK, "§6§l" + Lang.COOLDOWN.get(), cooldown, "§e" + Lang.ENTER_SECONDS_VIA_ANVIL.get()));
        inventory.setItem(32, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a" + Lang.INCREASE_COOLDOWN.get() + " §7(+60s)", cooldown));
        inventory.setItem(39, Items.create(Material.RED_STAINED_GLASS_PANE, "§c" + Lang.GREATLY_DECREASE_COOLDOWN.get() + " §7(-3600s)", cooldown));
        inventory.setItem(41, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a" + Lang.GREATLY_INCREASE_COOLDOWN.get() + " §7(+3600s)", cooldown));

        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createLeaderboard()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.CONFIGURE_LEADERBOARDS.get());

        // The step buttons around the book carry only their labels; this menu sets no slotEntries.
        inventory.setItem(20, Items.create(Material.RED_STAINED_GLASS_PANE, "§c-5"));
        inventory.setItem(21, Items.create(Material.RED_STAINED_GLASS_PANE, "§c-1"));
        inventory.setItem(22, Items.create(Material.BOOK, "§6§l" + Lang.TOP_LIST_SIZE.get() + ": §e" + JobManager.getInstance().topListSize,
                "§7" + Lang.TOP_LIST_DESCRIPTION_1.get(), "§7" + Lang.TOP_LIST_DESCRIPTION_2.get()));
        inventory.setItem(23, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a+1"));
        inventory.setItem(24, Items.create(Material.LIME_STAINED_GLASS_PANE, "§a+5"));
        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createEditBlocks()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.EDIT_JOB_BLOCKS.get());

        // The count is the number of direct keys under blocks.<JOB> in the JobManager config, e.g.
        // three keys give 3, and a missing section gives 0.
        fillGrid(List.of(JobType.values()), type -> Items.create(JobManager.getInstance().getJob(type).getIcon(),
                "§b§l" + JobManager.getInstance().getJob(type).getDisplayName(),
                "§7" + Lang.ENTRIES.get() + ": §e" + blockKeys(type).size(),
                "§e" + Lang.CLICK_TO_VIEW_BLOCKS.get()));
        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createEditBlockJob()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.EDIT_JOB_BLOCKS.get() + " §8» §f" + selectedJob.name());
        JobManager manager = JobManager.getInstance();
        // EXPLORER gets no add buttons and a single fixed WALK entry in place of config keys.
        boolean explorer = selectedJob == JobType.EXPLORER;

        if (explorer)
        {
            inventory.setItem(4, Items.create(Material.BARRIER, "§c" + Lang.CANNOT_ADD_ENTRIES.get()));
            inventory.setItem(5, Items.create(Material.PAPER, "§e" + Lang.EXPLORER_ONLY_WALK.get()));
        }
        else
        {
            inventory.setItem(4, Items.create(Material.CHEST, "§a" + Lang.ADD_FROM_LIST.get(),
                    "§7" + Lang.SELECT_CATEGORY.get(), "§7" + Lang.SHOWS_MATCHING_ENTRIES.get()));
            inventory.setItem(5, Items.create(Material.NAME_TAG, "§a" + Lang.ADD_MANUALLY.get(), "§7" + Lang.ENTER_NAME_VIA_ANVIL.get()));
        }

        // The keys are read again from the config on every build, so an added or removed key shows
        // once the menu is reopened.
        List<String> keys = explorer ? List.of("WALK") : blockKeys(selectedJob);
        // Both shapes read XP by job and key; only non-explorer entries carry the remove line.
        fillGrid(keys, key -> explorer
                ? Items.create(icon(key), "§e" + key,
                        "§7" + Lang.XP.get() + ": §f" + manager.getJobXP(selectedJob, key),
                        "§a" + Lang.CLICK_TO_SET_XP.get())
                : Items.create(icon(key), "§e" + key,
                        "§7" + Lang.XP.get() + ": §f" + manager.getJobXP(selectedJob, key),
                        "§a" + Lang.CLICK_TO_SET_XP.get(),
                        "§cRight-click §8» §7" + Lang.REMOVE_ENTRY.get()));
        inventory.setItem(49, back(Lang.BACK_TO_JOB_SELECTION));
    }

    private void createAddBlockCategory()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.SELECT_CATEGORY.get());
        // Index-aligned with CATEGORIES: STONE for blocks, STICK for items, BONE for entities.
        Material[] icons = {Material.STONE, Material.STICK, Material.BONE};

        // i = 0, 1, 2 gives slots 20, 22 and 24; each slot stores the category string, which
        // getCategoryAtSlot reads back.
        for (int i = 0; i < CATEGORIES.length; i++)
        {
            int slot = 20 + i * 2;
            slotEntries.put(slot, CATEGORIES[i]);
            inventory.setItem(slot, Items.create(icons[i], "§b§l" + CATEGORIES[i],
                    "§7" + Lang.SHOWS_MATCHING_ENTRIES.get(), "§e" + Lang.SHOW_ENTRIES.get()));
        }
        inventory.setItem(49, back(Lang.BACK));
    }

    private void createAddBlockSelect()
    {
        // The title names the category only when one is set.
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.SELECT_SOURCE.get()
                + (selectedCategory == null ? "" : " §8» §f" + selectedCategory));

        // Without a category (reopened after an add) every name is listed.
        Set<String> names = new LinkedHashSet<>();
        for (Material material : Material.values())
        {
            // Air materials are skipped for both blocks and items.
            if (material.isAir()) continue;
            if ((selectedCategory == null || selectedCategory.equals("BLOCKS")) && material.isBlock()) names.add(material.name());
            if ((selectedCategory == null || selectedCategory.equals("ITEMS")) && material.isItem()) names.add(material.name());
        }
        if (selectedCategory == null || selectedCategory.equals("ENTITIES"))
        {
            // Every EntityType name is added unfiltered; a name already present as a material is
            // not added twice.
            for (EntityType type : EntityType.values()) names.add(type.name());
        }

        // Copied into a list because fillGrid reads entries by index.
        fillGrid(new ArrayList<>(names), key -> Items.create(icon(key), "§e" + key, "§a" + Lang.CLICK_ENTRY_TO_ADD.get()));
        inventory.setItem(49, back(Lang.BACK));
    }

    private void createEditJobRewards()
    {
        inventory = Bukkit.createInventory(this, 54, "§b§l" + Lang.EDIT_JOB_REWARDS.get());

        // Each slot maps back to its JobType; the lore is the same fixed text for every job.
        fillGrid(List.of(JobType.values()), type -> Items.create(JobManager.getInstance().getJob(type).getIcon(),
                "§b§l" + JobManager.getInstance().getJob(type).getDisplayName(),
                "§7" + Lang.MANAGE_ALL_LEVEL_REWARDS.get(), "§7" + Lang.FOR_THIS_PROFESSION.get(),
                "§e" + Lang.MODIFY_REWARDS.get()));
        inventory.setItem(49, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createManageBoosters()
    {
        // 36 slots: one row of types at 10, 12, 14 and 16 and the back button at 31; with no page
        // slots, the blocker fills every other slot.
        inventory = Bukkit.createInventory(this, 36, "§6§l" + Lang.MANAGE_BOOSTERS.get());
        // Indexed by ordinal, so the array needs one icon for each BoosterType value.
        Material[] icons = {Material.EXPERIENCE_BOTTLE, Material.GOLD_INGOT, Material.FEATHER, Material.GOLDEN_PICKAXE};

        for (BoosterType type : BoosterType.values())
        {
            // slot = 10 + ordinal * 2, e.g. ordinal 2 gives slot 14.
            int slot = 10 + type.ordinal() * 2;
            // Counts stages marked enabled; with 3 enabled out of 7 configured, 3 and 7 are passed
            // to the text.
            long active = type.getStages().values().stream().filter(BoosterStage::isEnabled).count();
            slotEntries.put(slot, type);
            inventory.setItem(slot, Items.create(icons[type.ordinal()], "§6§l" + type.name(),
                    Lang.STAGES_ACTIVE_COUNT.get((int) active, type.getStages().size()),
                    "§e" + Lang.CLICK_TO_MANAGE.get()));
        }
        inventory.setItem(31, back(Lang.BACK_TO_MAIN_MENU));
    }

    private void createManageBoosterStages()
    {
        // 27 slots: stages in the middle row and the back button at 22 below them.
        inventory = Bukkit.createInventory(this, 27, Lang.BOOSTER_GUI_TITLE.get() + " §8» §e" + selectedBoosterType.name());

        // Stages 1 to 7 in the middle row; a stage not in the config shows as disabled.
        for (int stage = 1; stage <= STAGE_COUNT; stage++)
        {
            // getStage may give null for a stage missing from the config; such a stage shows as
            // disabled with no values but still keeps its slot.
            BoosterStage data = selectedBoosterType.getStage(stage);
            boolean enabled = data != null && data.isEnabled();
            List<String> lore = new ArrayList<>();
            lore.add("§7" + Lang.STATUS.get() + ": " + (enabled ? "§a" + Lang.ENABLED.get() : "§c" + Lang.DISABLED.get()));
            if (data != null)
            {
                // HASTE shows a level, FLY shows neither level nor multiplier, and every other
                // type shows its multiplier; the right-click hint below follows the same split.
                if (selectedBoosterType == BoosterType.HASTE) lore.add("§7" + Lang.LEVEL.get() + ": §f" + data.getLevel());
                else if (selectedBoosterType != BoosterType.FLY) lore.add(Lang.BONUS.get("§ex" + data.getMultiplier()));
                // The duration is held in seconds and shown in minutes, e.g. 300 shows as 5.
                lore.add(Lang.DURATION_MINUTES.get(data.getDuration() / 60));
            }
            lore.add("");
            lore.add(Lang.LEFT_CLICK_TOGGLE_STAGE.get());
            if (selectedBoosterType == BoosterType.HASTE) lore.add(Lang.RIGHT_CLICK_SET_HASTE_LEVEL.get());
            else if (selectedBoosterType != BoosterType.FLY) lore.add(Lang.RIGHT_CLICK_SET_MULTIPLIER.get());
            lore.add(Lang.SHIFT_CLICK_SET_DURATION.get());

            // Stages 1 to 7 give slots 10 to 16; each slot stores its stage number as an Integer
            // for getBoosterStageAtSlot.
            int slot = 9 + stage;
            slotEntries.put(slot, stage);
            inventory.setItem(slot, Items.create(enabled ? Material.LIME_STAINED_GLASS_PANE : Material.GRAY_STAINED_GLASS_PANE,
                    "§6§l" + Lang.STAGE.get(stage), lore.toArray(new String[0])));
        }
        inventory.setItem(22, back(Lang.BACK));
    }

    // ==================== Helpers ====================

    /**
     * Puts this page's share of the entries into the 28 grid slots and the page buttons at 45 and
     * 53 where there is such a page.
     */
    private <T> void fillGrid(List<T> entries, Function<T, ItemStack> icon)
    {
        // start = page * 28; for example, page 1 of 40 entries puts entries 28 to 39 into the
        // first 12 grid slots and leaves the rest to the blocker.
        int start = page * GRID.length;
        for (int i = 0; i < GRID.length && start + i < entries.size(); i++)
        {
            T entry = entries.get(start + i);
            slotEntries.put(GRID[i], entry);
            inventory.setItem(GRID[i], icon.apply(entry));
        }
        // A previous button appears on every page after the first, even one past the last entry.
        if (page > 0) inventory.setItem(45, Items.PREVIOUS_PAGE);
        // Next appears only when entries remain after this page: 28 entries on page 0 give 28 <
        // 28, so no button, while 29 entries give one.
        if (start + GRID.length < entries.size()) inventory.setItem(53, Items.NEXT_PAGE);
    }

    /**
     * A barrier with the given text; callers place it at 49, 31 or 22 depending on the menu size.
     */
    private ItemStack back(Lang text)
    {
        return Items.create(Material.BARRIER, "§c" + text.get());
    }

    /**
     * The lore shows the raw UUID; the skull owner is set only when the item carries SkullMeta.
     */
    private ItemStack head(UUID uuid, String action)
    {
        ItemStack head = Items.create(Material.PLAYER_HEAD, "§b§l" + name(uuid),
                "§7" + Lang.UUID_LABEL.get() + ": §f" + uuid, action);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null)
        {
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
            head.setItemMeta(meta);
        }
        return head;
    }

    private String name(UUID uuid)
    {
        // getOfflinePlayer returns an OfflinePlayer whose name can be null for a player the server
        // never saw, which gives the unknown-player text.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        return offlinePlayer.getName() != null ? offlinePlayer.getName() : Lang.UNKNOWN_PLAYER.get();
    }

    // Items show as themselves, everything else (crops, entities, WALK) as paper.
    private Material icon(String key)
    {
        // Catching the exception lets any key, even a misspelt one, get the paper icon instead of
        // stopping the build.
        try
        {
            Material material = Material.valueOf(key);
            if (material.isItem() && !material.isAir()) return material;
        }
        catch (IllegalArgumentException ignored)
        {
        }
        return Material.PAPER;
    }

    private List<String> blockKeys(JobType type)
    {
        // Only direct keys, as getKeys(false) gives them; a missing section gives an empty list,
        // and every call returns a new list.
        ConfigurationSection section = JobManager.getInstance().config.getConfigurationSection("blocks." + type.name());
        return section == null ? new ArrayList<>() : new ArrayList<>(section.getKeys(false));
    }

    /**
     * These getters return the selections given at construction; each is null when the state does
     * not use it.
     */
    public MenuState getState()
    {
        return state;
    }

    public UUID getSelectedUser()
    {
        return selectedUser;
    }

    public JobType getSelectedJob()
    {
        return selectedJob;
    }

    public String getSelectedCategory()
    {
        return selectedCategory;
    }

    public BoosterType getSelectedBoosterType()
    {
        return selectedBoosterType;
    }

    public JobType getJobAtSlot(int slot)
    {
        // Each lookup answers only when the slot holds its own type and gives null otherwise, so
        // it fits only the menus that store that type.
        return slotEntries.get(slot) instanceof JobType type ? type : null;
    }

    public UUID getUserAtSlot(int slot)
    {
        return slotEntries.get(slot) instanceof UUID uuid ? uuid : null;
    }

    public String getBlockAtSlot(int slot)
    {
        // getBlockAtSlot and getCategoryAtSlot both return any String entry; the state decides the
        // meaning: a category in ADD_BLOCK_CATEGORY, an entry name in EDIT_BLOCK_JOB and
        // ADD_BLOCK_SELECT.
        return slotEntries.get(slot) instanceof String key ? key : null;
    }

    public String getCategoryAtSlot(int slot)
    {
        return slotEntries.get(slot) instanceof String category ? category : null;
    }

    public BoosterType getBoosterTypeAtSlot(int slot)
    {
        return slotEntries.get(slot) instanceof BoosterType type ? type : null;
    }

    public Integer getBoosterStageAtSlot(int slot)
    {
        // Set only in MANAGE_BOOSTER_STAGES; null means no stage sits at that slot.
        return slotEntries.get(slot) instanceof Integer stage ? stage : null;
    }

    /**
     * Maps a crop's item name to the block name that breaking the crop reports, e.g. CARROT to
     * CARROTS; other keys pass unchanged.
     */
    public static String normalizeFarmerKey(String key)
    {
        // A null key throws a NullPointerException, as any switch on a String does; WHEAT_SEEDS
        // and WHEAT both end up as WHEAT.
        return switch (key)
        {
            case "CARROT" -> "CARROTS";
            case "POTATO" -> "POTATOES";
            case "BEETROOT", "BEETROOT_SEEDS" -> "BEETROOTS";
            case "WHEAT_SEEDS" -> "WHEAT";
            case "MELON_SLICE" -> "MELON";
            case "MELON_SEEDS" -> "MELON_STEM";
            case "PUMPKIN_SEEDS" -> "PUMPKIN_STEM";
            case "COCOA_BEANS" -> "COCOA";
            case "SWEET_BERRIES" -> "SWEET_BERRY_BUSH";
            case "GLOW_BERRIES" -> "CAVE_VINES";
            case "TORCHFLOWER_SEEDS" -> "TORCHFLOWER_CROP";
            case "PITCHER_POD" -> "PITCHER_CROP";
            default -> key;
        };
    }
}
