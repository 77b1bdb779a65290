/*
 * Routes every click in the plugin's admin chest menus to a handler chosen by the menu state that
 * the clicked AdminUI holder carries. Each handler either opens another AdminUI in a new state,
 * changes JobManager, ConfigManager or plugin config settings directly, or asks for a typed value
 * through the shared AnvilUI. An anvil prompt carries a PendingEdit record that stores the target,
 * job, key, page and return state. Its confirm callback writes the value and then reopens the menu
 * described by that record one tick later. Menus are never updated in place: every change rebuilds
 * a fresh AdminUI for the viewer.
 */
package org.BriviRen.jobCfg.gui.admin;

import java.util.UUID;
import java.util.function.Consumer;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.gui.admin.AdminUI.MenuState;
import org.BriviRen.jobCfg.gui.user.main.JobGUI;
import org.BriviRen.jobCfg.gui.user.reward.RewardsEditorGUI;
import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.JobData;
import org.BriviRen.jobCfg.utils.JobData.JobType;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.booster.BoosterStage;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.BriviRen.jobCfg.utils.gui.AnvilUI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminUIListener implements Listener {

    /**
     * Single anvil prompt helper, shared by every handler and passed in by the constructor. Each
     * typed-value edit opens through it, with a value class of Double, Integer, Long or String.
     */
    private final AnvilUI anvil;

    public AdminUIListener(AnvilUI anvil) {
        this.anvil = anvil;
    }

    /**
     * Reacts only when the top inventory's holder is an AdminUI. The click is cancelled before any
     * other check, so items can never be taken from or put into the admin menus, even on ignored
     * clicks.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getView().getTopInventory();
        if (!(inventory.getHolder() instanceof AdminUI gui)) return;

        event.setCancelled(true);

        // A null clicked inventory means the click fell outside the window. A raw slot at or past
        // the top inventory's size is in the player's own inventory, so both are dropped.
        if (event.getClickedInventory() == null) return;
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) return;

        ItemStack clicked = event.getCurrentItem();
        // Empty slots and air carry no button, so only clicks on a real item reach the state
        // handlers.
        if (clicked == null || clicked.getType().isAir()) return;

        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        // The state switch covers only the listed MenuState values; any other state falls through
        // and does nothing.
        switch (gui.getState()) {
            case MAIN_MENU -> handleMainMenu(player, slot);
            case USER_MANAGEMENT -> handleUserManagement(player, gui, slot);
            case USER_DETAIL -> handleUserDetail(player, gui, slot, event.getClick());
            case MANAGE_JOBS -> handleManageJobs(player, gui, slot, event.getClick());
            case JOB_LIMIT -> handleJobLimit(player, slot);
            case LEADERBOARD -> handleLeaderboard(player, slot);
            case EDIT_BLOCKS -> handleEditBlocks(player, gui, slot);
            case EDIT_BLOCK_JOB -> handleEditBlockJob(player, gui, slot, event.getClick());
            case ADD_BLOCK_CATEGORY -> handleAddBlockCategory(player, gui, slot);
            case ADD_BLOCK_SELECT -> handleAddBlockSelect(player, gui, slot);
            case EDIT_JOB_REWARDS -> handleEditJobRewards(player, gui, slot);
            case MANAGE_BOOSTERS -> handleManageBoosters(player, gui, slot);
            case MANAGE_BOOSTER_STAGES -> handleManageBoosterStages(player, gui, slot, event.getClick());
        }
    }

    /**
     * Slot 49 goes back to the main menu. Any other slot that maps to a job opens the rewards
     * editor for that job at page 0.
     */
    private void handleEditJobRewards(Player player, AdminUI gui, int slot) {
        if (slot == 49) {
            player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory());
            return;
        }
        JobType type = gui.getJobAtSlot(slot);
        if (type != null) {
            processJobRewardSelection(player, type);
        }
    }
    private void processJobRewardSelection(Player player, JobData.JobType type) {
        player.openInventory(new RewardsEditorGUI(type, 0).getInventory());
    }

    /**
     * Each listed slot opens its sub-menu at page 0. Slot 27 leaves the admin UI for the
     * player-facing JobGUI at page 1, and unmapped slots are ignored.
     */
    private void handleMainMenu(Player player, int slot) {
        switch (slot) {
            case 10 -> player.openInventory(new AdminUI(0, player, MenuState.USER_MANAGEMENT).getInventory());
            case 12 -> player.openInventory(new AdminUI(0, player, MenuState.MANAGE_JOBS).getInventory());
            case 14 -> player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory());
            case 16 -> player.openInventory(new AdminUI(0, player, MenuState.LEADERBOARD).getInventory());
            case 20 -> player.openInventory(new AdminUI(0, player, MenuState.EDIT_BLOCKS).getInventory());
            case 22 -> player.openInventory(new AdminUI(0, player, MenuState.MANAGE_BOOSTERS).getInventory());
            case 24 -> player.openInventory(new AdminUI(0, player, MenuState.EDIT_JOB_REWARDS).getInventory());
            case 27 -> player.openInventory(new JobGUI(1, player).getInventory());
        }
    }

    // ==================== User Management ====================

    private void handleUserManagement(Player player, AdminUI gui, int slot) {
        // Pages hold 28 players. Slot 53 advances only while (page+1)*28 is below the player
        // count: with 30 players, page 0 gives 28 < 30, so next is allowed, while page 1 gives 56
        // < 30, so it stops. Slot 45 goes back only from page 1 or higher.
        if (slot == 49) {
            player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory());
            return;
        }
        if (slot == 45 && gui.page > 0) {
            player.openInventory(new AdminUI(gui.page - 1, player, MenuState.USER_MANAGEMENT).getInventory());
            return;
        }
        if (slot == 53 && (gui.page + 1) * 28 < ConfigManager.getInstance().getPlayers().size()) {
            player.openInventory(new AdminUI(gui.page + 1, player, MenuState.USER_MANAGEMENT).getInventory());
            return;
        }

        // Any other slot is resolved to a player UUID. The detail view opens at page 0 with that
        // UUID and no preselected job.
        UUID target = gui.getUserAtSlot(slot);
        if (target != null) {
            player.openInventory(new AdminUI(0, player, MenuState.USER_DETAIL, target, null).getInventory());
        }
    }

    private void handleUserDetail(Player player, AdminUI gui, int slot, ClickType click) {
        if (slot == 49) {
            player.openInventory(new AdminUI(0, player, MenuState.USER_MANAGEMENT).getInventory());
            return;
        }

        JobType type = gui.getJobAtSlot(slot);
        if (type == null) return;

        // Shift is tested before right-click because a shift-right click counts as both. A
        // shift-click therefore always resets that job to 0.0 XP and level 1 rather than opening
        // the level prompt.
        if (click.isShiftClick()) {
            ConfigManager.getInstance().setJobXP(type, gui.getSelectedUser(), 0.0);
            ConfigManager.getInstance().setLevel(type, gui.getSelectedUser(), 1);
            player.sendMessage(prefix() + color("&a" + type.name() + " wurde für den User resettet."));
            // The detail menu is rebuilt after the reset so the shown XP and level reflect the new
            // values.
            player.openInventory(new AdminUI(0, player, MenuState.USER_DETAIL, gui.getSelectedUser(), null).getInventory());
        } else if (click.isRightClick()) {
            ask(player, new PendingEdit(EditType.USER_LEVEL, gui.getSelectedUser(), type, null, 0, MenuState.USER_DETAIL),
                    "&eNeues Level für &f" + type.name() + " &eeingeben.");
        } else {
            ask(player, new PendingEdit(EditType.USER_XP, gui.getSelectedUser(), type, null, 0, MenuState.USER_DETAIL),
                    "&eNeue XP für &f" + type.name() + " &eeingeben.");
        }
    }

    // ==================== Manage Jobs ====================

    private void handleManageJobs(Player player, AdminUI gui, int slot, ClickType click) {
        // Shift-click asks for the level multiplier and right-click asks for the base income.
        // Shift is checked first so a shift-right click never reaches the income prompt.
        if (slot == 49) {
            player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory());
            return;
        }

        JobType type = gui.getJobAtSlot(slot);
        if (type == null) return;

        JobManager manager = JobManager.getInstance();
        if (click.isShiftClick()) {
            ask(player, new PendingEdit(EditType.JOB_MULTIPLIER, null, type, null, 0, MenuState.MANAGE_JOBS),
                    "&eEnter a new level multiplier for &f" + type.name() + "&e.");
            return;
        }
        if (click.isRightClick()) {
            ask(player, new PendingEdit(EditType.JOB_BASE_INCOME, null, type, null, 0, MenuState.MANAGE_JOBS),
                    "&eEnter a new base income for &f" + type.name() + "&e.");
            return;
        }
        // A plain click toggles the job: the current enabled flag is read from JobManager, negated
        // and written back. The list is then reopened to show the new state.
        boolean enabled = !manager.getJob(type).isEnabled();
        manager.setJobEnabled(type, enabled);
        player.sendMessage(prefix() + color("&f" + type.name() + " &7ist jetzt " + (enabled ? "&aaktiv" : "&caus") + "&7."));
        player.openInventory(new AdminUI(0, player, MenuState.MANAGE_JOBS).getInventory());
    }

    // ==================== Job Limit ====================

    private void handleJobLimit(Player player, int slot) {
        // Buttons step the limit by 10000 or 100000 and the cooldown by 60 or 3600 seconds, around
        // the current value. Slots 13 and 31 ask for an exact value instead. Each step reopens the
        // menu so the new figure is shown.
        JobManager manager = JobManager.getInstance();
        switch (slot) {
            // The toggle reads the public jobLimitEnabled field directly and passes its negation
            // to the setter.
            case 10 -> { manager.setJobLimitEnabled(!manager.jobLimitEnabled); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 12 -> { manager.setJobLimit(manager.getJobLimit() - 10000.0); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 13 -> ask(player, new PendingEdit(EditType.LIMIT_VALUE, null, null, null, 0, MenuState.JOB_LIMIT), "&eEnter a new job limit");
            case 14 -> { manager.setJobLimit(manager.getJobLimit() + 10000.0); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 21 -> { manager.setJobLimit(manager.getJobLimit() - 100000.0); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 23 -> { manager.setJobLimit(manager.getJobLimit() + 100000.0); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 30 -> { manager.setJobLimitCooldownSeconds(manager.getLimitCooldownSeconds() - 60L); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 31 -> ask(player, new PendingEdit(EditType.LIMIT_COOLDOWN, null, null, null, 0, MenuState.JOB_LIMIT), "&eEnter a new Cooldown in seconds..");
            case 32 -> { manager.setJobLimitCooldownSeconds(manager.getLimitCooldownSeconds() + 60L); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 39 -> { manager.setJobLimitCooldownSeconds(manager.getLimitCooldownSeconds() - 3600L); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 41 -> { manager.setJobLimitCooldownSeconds(manager.getLimitCooldownSeconds() + 3600L); player.openInventory(new AdminUI(0, player, MenuState.JOB_LIMIT).getInventory()); }
            case 49 -> player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory());
        }
    }

    // ==================== Edit Blocks ====================

    private void handleEditBlocks(Player player, AdminUI gui, int slot) {
        // Slot 49 returns to the main menu. A job slot opens that job's block list at page 0 with
        // the job preselected and no user.
        if (slot == 49) { player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory()); return; }
        JobType type = gui.getJobAtSlot(slot);
        if (type != null) {
            player.openInventory(new AdminUI(0, player, MenuState.EDIT_BLOCK_JOB, null, type).getInventory());
        }
    }

    private void handleEditBlockJob(Player player, AdminUI gui, int slot, ClickType click) {
        // For EXPLORER the add buttons and right-click removal are skipped. Clicking an existing
        // entry still opens the XP prompt.
        boolean explorer = gui.getSelectedJob() == JobType.EXPLORER;

        if (slot == 49) { player.openInventory(new AdminUI(0, player, MenuState.EDIT_BLOCKS).getInventory()); return; }
        if (slot == 45 && gui.page > 0) { player.openInventory(new AdminUI(gui.page - 1, player, MenuState.EDIT_BLOCK_JOB, null, gui.getSelectedJob()).getInventory()); return; }
        // Paging mirrors the user list at 28 entries per page. The total is the number of keys
        // stored under blocks.<JOB> in the job config.
        if (slot == 53 && (gui.page + 1) * 28 < getBlockEntryCount(gui.getSelectedJob())) { player.openInventory(new AdminUI(gui.page + 1, player, MenuState.EDIT_BLOCK_JOB, null, gui.getSelectedJob()).getInventory()); return; }

        // Slot 4 picks a new entry from a category browser, while slot 5 asks for a material or
        // entity name typed into the anvil.
        if (slot == 4 && !explorer) {
            player.openInventory(new AdminUI(0, player, MenuState.ADD_BLOCK_CATEGORY, null, gui.getSelectedJob()).getInventory());
            return;
        }
        if (slot == 5 && !explorer) {
            // The current page is stored in the edit so the list reopens on the same page after
            // the value is entered.
            ask(player, new PendingEdit(EditType.ADD_BLOCK_KEY, null, gui.getSelectedJob(), null, gui.page, MenuState.EDIT_BLOCK_JOB),
                    "&eMaterial/Entity für &f" + gui.getSelectedJob().name() + " &eeingeben.");
            return;
        }

        String key = gui.getBlockAtSlot(slot);
        if (key == null) return;

        // Right-click removes the entry at once, with no confirmation, and rebuilds the same page.
        // Any other click asks for new XP for that key.
        if (click.isRightClick() && !explorer) {
            JobManager.getInstance().removeBlockXP(gui.getSelectedJob(), key);
            player.sendMessage(prefix() + color("&c" + key + " wurde entfernt."));
            player.openInventory(new AdminUI(gui.page, player, MenuState.EDIT_BLOCK_JOB, null, gui.getSelectedJob()).getInventory());
            return;
        }
        ask(player, new PendingEdit(EditType.BLOCK_XP, null, gui.getSelectedJob(), key, gui.page, MenuState.EDIT_BLOCK_JOB),
                "&eNeue XP für &f" + key + " &eeingeben.");
    }

    /**
     * Slot 49 goes back to the block list at the current page. A category slot opens the item
     * picker for that category at page 0.
     */
    private void handleAddBlockCategory(Player player, AdminUI gui, int slot) {
        if (slot == 49) { player.openInventory(new AdminUI(gui.page, player, MenuState.EDIT_BLOCK_JOB, null, gui.getSelectedJob()).getInventory()); return; }
        String category = gui.getCategoryAtSlot(slot);
        if (category != null) {
            player.openInventory(new AdminUI(0, player, MenuState.ADD_BLOCK_SELECT, null, gui.getSelectedJob(), category).getInventory());
        }
    }

    /**
     * Back goes to the category picker. Paging keeps both the job and the chosen category, and
     * clicking an item asks for the XP to assign to its key.
     */
    private void handleAddBlockSelect(Player player, AdminUI gui, int slot) {
        if (slot == 49) { player.openInventory(new AdminUI(0, player, MenuState.ADD_BLOCK_CATEGORY, null, gui.getSelectedJob()).getInventory()); return; }
        if (slot == 45 && gui.page > 0) { player.openInventory(new AdminUI(gui.page - 1, player, MenuState.ADD_BLOCK_SELECT, null, gui.getSelectedJob(), gui.getSelectedCategory()).getInventory()); return; }
        if (slot == 53) { player.openInventory(new AdminUI(gui.page + 1, player, MenuState.ADD_BLOCK_SELECT, null, gui.getSelectedJob(), gui.getSelectedCategory()).getInventory()); return; }

        String key = gui.getBlockAtSlot(slot);
        if (key == null) return;
        ask(player, new PendingEdit(EditType.ADD_BLOCK_XP, null, gui.getSelectedJob(), key, gui.page, MenuState.ADD_BLOCK_SELECT),
                "&eXP für &f" + key + " &eeingeben.");
    }

    // Leaderboard menu: adjusts the top list size, slot 49 returns to the main menu
    private void handleLeaderboard(Player player, int slot) {
        // Each button changes the top list size by 1 or 5 from the current public topListSize
        // field, then rebuilds the menu.
        JobManager manager = JobManager.getInstance();
        switch (slot) {
            case 20 -> { manager.setTopListSize(manager.topListSize - 5); player.openInventory(new AdminUI(0, player, MenuState.LEADERBOARD).getInventory()); }
            case 21 -> { manager.setTopListSize(manager.topListSize - 1); player.openInventory(new AdminUI(0, player, MenuState.LEADERBOARD).getInventory()); }
            case 23 -> { manager.setTopListSize(manager.topListSize + 1); player.openInventory(new AdminUI(0, player, MenuState.LEADERBOARD).getInventory()); }
            case 24 -> { manager.setTopListSize(manager.topListSize + 5); player.openInventory(new AdminUI(0, player, MenuState.LEADERBOARD).getInventory()); }
            case 49 -> player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory());
        }
    }

    // ==================== Manage Boosters ====================

    private void handleManageBoosters(Player player, AdminUI gui, int slot) {
        // Slot 31 goes back to the main menu. A booster type slot opens its stage list.
        if (slot == 31) { player.openInventory(new AdminUI(0, player, MenuState.MAIN_MENU).getInventory()); return; }
        BoosterType type = gui.getBoosterTypeAtSlot(slot);
        if (type != null) {
            player.openInventory(new AdminUI(0, player, MenuState.MANAGE_BOOSTER_STAGES, type).getInventory());
        }
    }

    private void handleManageBoosterStages(Player player, AdminUI gui, int slot, ClickType click) {
        // Slot 22 returns to the booster type list before any stage lookup is done.
        if (slot == 22) { player.openInventory(new AdminUI(0, player, MenuState.MANAGE_BOOSTERS).getInventory()); return; }

        BoosterType selectedType = gui.getSelectedBoosterType();
        Integer stage = gui.getBoosterStageAtSlot(slot);
        if (selectedType == null || stage == null) return;

        // The stage may not exist in config yet, so current can be null. Every branch below falls
        // back to defaults for it.
        BoosterStage current = selectedType.getStage(stage);

        // Shift is checked first, so a shift-right click edits the duration, not the value.
        // Right-click edits the level for HASTE and the multiplier for the other types; FLY has no
        // value to edit.
        if (click.isShiftClick()) {
            ask(player, new PendingEdit(EditType.BOOSTER_DURATION, null, null, null, 0,
                            MenuState.MANAGE_BOOSTER_STAGES, selectedType, stage),
                    "&e" + Lang.ENTER_DURATION_MINUTES_VIA_ANVIL.get());
            return;
        }
        if (click.isRightClick()) {
            if (selectedType == BoosterType.FLY) {
                player.sendMessage(prefix() + color(Lang.FLY_NO_ADJUSTABLE_VALUE.get()));
                return;
            }
            if (selectedType == BoosterType.HASTE) {
                ask(player, new PendingEdit(EditType.BOOSTER_LEVEL, null, null, null, 0,
                                MenuState.MANAGE_BOOSTER_STAGES, selectedType, stage),
                        "&e" + Lang.ENTER_HASTE_LEVEL_VIA_ANVIL.get());
            } else {
                ask(player, new PendingEdit(EditType.BOOSTER_MULTIPLIER, null, null, null, 0,
                                MenuState.MANAGE_BOOSTER_STAGES, selectedType, stage),
                        "&e" + Lang.ENTER_MULTIPLIER_VIA_ANVIL.get());
            }
            return;
        }
        // A plain click toggles the stage. A missing stage is created enabled, with multiplier
        // -1.0, level -1 and a duration of 600, which is in seconds because duration input is
        // stored as minutes times 60.
        boolean newEnabled = current == null || !current.isEnabled();
        writeBoosterStage(selectedType, stage, newEnabled,
                current != null ? current.getMultiplier() : -1.0,
                current != null ? current.getLevel() : -1,
                current != null ? current.getDuration() : 600L);
        player.sendMessage(prefix() + color(Lang.BOOSTER_STAGE_SAVED.get()));
        player.openInventory(new AdminUI(0, player, MenuState.MANAGE_BOOSTER_STAGES, selectedType).getInventory());
    }

    /**
     * Writes all four fields under Booster.<TYPE>.<stage>, for example Booster.FLY.2.enabled, then
     * saves the config file. It then reloads every BoosterType from the Booster section so
     * in-memory stages match what was just written. Callers pass the values they keep unchanged,
     * so one field can be edited without losing the rest.
     */
    private void writeBoosterStage(BoosterType type, int stage, boolean enabled, double multiplier, int level, long duration) {
        FileConfiguration config = Job.getInstance().getConfig();
        String path = "Booster." + type.name() + "." + stage;
        config.set(path + ".enabled", enabled);
        config.set(path + ".multiplier", multiplier);
        config.set(path + ".level", level);
        config.set(path + ".duration", duration);
        Job.getInstance().saveConfig();
        BoosterType.loadFromConfig(Job.getInstance().getConfig().getConfigurationSection("Booster"));
    }

    // ==================== Anvil Workflow ====================

    private void ask(Player player, PendingEdit edit, String message) {
        // The chat message is sent first, then the anvil opens with a value type that matches the
        // field. Each callback writes through the matching manager, confirms in chat and reopens
        // the source menu through reopen.
        player.sendMessage(prefix() + color(message));
        switch (edit.type()) {
            case USER_XP -> openDoubleInput(player, "Enter XP..", value -> {
                ConfigManager.getInstance().setJobXP(edit.job(), edit.target(), value);
                player.sendMessage(prefix() + color("&aXP saved."));
                reopen(player, edit);
            });
            case USER_LEVEL -> anvil.openAnvilUI(player, "Enter level...", Integer.class, value -> {
                ConfigManager.getInstance().setLevel(edit.job(), edit.target(), value);
                player.sendMessage(prefix() + color("&aLevel saved."));
                reopen(player, edit);
            });
            case JOB_BASE_INCOME -> openDoubleInput(player, "Enter Base Income...", value -> {
                JobManager.getInstance().setJobBaseIncome(edit.job(), value);
                player.sendMessage(prefix() + color("&aBase Income saved."));
                reopen(player, edit);
            });
            case JOB_MULTIPLIER -> openDoubleInput(player, "Enter multiplier..", value -> {
                JobManager.getInstance().setJobMultiplier(edit.job(), value);
                player.sendMessage(prefix() + color("&aMultiplikator saved."));
                reopen(player, edit);
            });
            case LIMIT_VALUE -> openDoubleInput(player, "Enter job-limit..", value -> {
                JobManager.getInstance().setJobLimit(value);
                player.sendMessage(prefix() + color("&aJob-Limit saved."));
                reopen(player, edit);
            });
            case LIMIT_COOLDOWN -> anvil.openAnvilUI(player, "Enter Cooldown...", Long.class, value -> {
                JobManager.getInstance().setJobLimitCooldownSeconds(value);
                player.sendMessage(prefix() + color("&aCooldown saved."));
                reopen(player, edit);
            });
            case BLOCK_XP, ADD_BLOCK_XP -> openDoubleInput(player, "Enter XP...", value -> {
                // Only keys that came from the add flow are passed through
                // AdminUI.normalizeFarmerKey. Keys already listed are written back as they are.
                String key = edit.type() == EditType.ADD_BLOCK_XP ? AdminUI.normalizeFarmerKey(edit.key()) : edit.key();
                JobManager.getInstance().setBlockXP(edit.job(), key, value);
                player.sendMessage(prefix() + color(edit.type() == EditType.ADD_BLOCK_XP ? "&aAdded a new Block." : "&aBlock-XP saved."));
                reopen(player, edit);
            });
            case ADD_BLOCK_KEY -> anvil.openAnvilUI(player, "Enter Material...", String.class, raw -> {
                // Input is trimmed and upper-cased so it can match enum constant names. FARMER
                // keys are normalized before validation.
                String key = raw.trim().toUpperCase();
                if (edit.job() == JobType.FARMER) key = AdminUI.normalizeFarmerKey(key);
                // An unknown name gives a chat error and returns to the block list without asking
                // for XP.
                if (!isValidKey(key)) {
                    player.sendMessage(prefix() + color("&cUnknown material/entity: &f" + key));
                    reopen(player, edit);
                    return;
                }
                String finalKey = key;
                // The XP prompt is scheduled one tick later as a new ADD_BLOCK_XP edit, so the
                // second anvil is not opened from inside the first anvil's confirm callback. It
                // keeps the page and return state so the list reopens where the admin was.
                Bukkit.getScheduler().runTaskLater(Job.getInstance(),
                        () -> ask(player, new PendingEdit(EditType.ADD_BLOCK_XP, null, edit.job(), finalKey, edit.page(), edit.returnState()),
                                "&eEnter XP for &f" + finalKey + "&e."), 1L);
            });
            case BOOSTER_MULTIPLIER -> openDoubleInput(player, "Enter multiplier...", value -> {
                // Each booster edit re-reads the stage at confirm time and keeps its other fields.
                // A missing stage is written disabled, with -1.0 or -1 for the fields not edited.
                BoosterStage current = edit.boosterType().getStage(edit.stage());
                writeBoosterStage(edit.boosterType(), edit.stage(), current != null && current.isEnabled(),
                        value, current != null ? current.getLevel() : -1,
                        current != null ? current.getDuration() : 600L);
                player.sendMessage(prefix() + color(Lang.BOOSTER_STAGE_SAVED.get()));
                reopen(player, edit);
            });
            case BOOSTER_LEVEL -> anvil.openAnvilUI(player, "Enter level...", Integer.class, value -> {
                BoosterStage current = edit.boosterType().getStage(edit.stage());
                writeBoosterStage(edit.boosterType(), edit.stage(), current != null && current.isEnabled(),
                        current != null ? current.getMultiplier() : -1.0,
                        value, current != null ? current.getDuration() : 600L);
                player.sendMessage(prefix() + color(Lang.BOOSTER_STAGE_SAVED.get()));
                reopen(player, edit);
            });
            case BOOSTER_DURATION -> anvil.openAnvilUI(player, "Enter duration (minutes)...", Integer.class, value -> {
                BoosterStage current = edit.boosterType().getStage(edit.stage());
                // Input is in minutes and stored in seconds, so 15 becomes 900. The value is
                // widened to long before multiplying.
                long seconds = value.longValue() * 60L;
                writeBoosterStage(edit.boosterType(), edit.stage(), current != null && current.isEnabled(),
                        current != null ? current.getMultiplier() : -1.0,
                        current != null ? current.getLevel() : -1,
                        seconds);
                player.sendMessage(prefix() + color(Lang.BOOSTER_STAGE_SAVED.get()));
                reopen(player, edit);
            });
        }
    }

    private void openDoubleInput(Player player, String placeholder, Consumer<Double> onConfirm) {
        // Each onConfirm reopens the menu itself.
        anvil.openAnvilUI(player, placeholder, Double.class, onConfirm);
    }

    // Reopens the menu the edit came from one tick after closing the anvil
    private void reopen(Player player, PendingEdit edit) {
        // The anvil is closed first, and the menu reopens on the next tick after the close.
        player.closeInventory();
        JavaPlugin plugin = Job.getInstance();
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Booster edits are the only ones that set boosterType, so a non-null value selects
            // the stage-list constructor. All other edits rebuild with the stored user and job.
            if (edit.boosterType() != null) {
                player.openInventory(new AdminUI(edit.page(), player, edit.returnState(), edit.boosterType()).getInventory());
                return;
            }
            player.openInventory(new AdminUI(edit.page(), player, edit.returnState(), edit.target(), edit.job()).getInventory());
        }, 1L);
    }

    /**
     * DEFAULT and WALK are accepted as special keys. Otherwise the key must name a Material or
     * EntityType constant exactly; valueOf throws IllegalArgumentException for an unknown name,
     * and that is treated as a failed match.
     */
    private boolean isValidKey(String key) {
        if (key.equals("DEFAULT") || key.equals("WALK")) return true;
        try { Material.valueOf(key); return true; } catch (IllegalArgumentException ignored) {}
        try { EntityType.valueOf(key); return true; } catch (IllegalArgumentException ignored) {}
        return false;
    }

    /**
     * Counts only the direct children of blocks.<JOB> in JobManager's config. It returns 0 when
     * that section is absent, so the next-page button stays inactive for a job with no entries.
     */
    private int getBlockEntryCount(JobType type) {
        ConfigurationSection section = JobManager.getInstance().config.getConfigurationSection("blocks." + type.name());
        return section == null ? 0 : section.getKeys(false).size();
    }

    /**
     * Falls back to an empty string so messages never start with the text null.
     */
    private String prefix() { return Job.prefix == null ? "" : Job.prefix; }

    /**
     * Turns &-prefixed color codes in messages into Minecraft formatting codes.
     */
    private String color(String value) { return ChatColor.translateAlternateColorCodes('&', value); }

    /**
     * Selects which prompt ask opens and which setter its confirm callback calls.
     */
    private enum EditType {
        USER_XP,
        USER_LEVEL,
        JOB_BASE_INCOME,
        JOB_MULTIPLIER,
        LIMIT_VALUE,
        LIMIT_COOLDOWN,
        BLOCK_XP,
        ADD_BLOCK_KEY,
        ADD_BLOCK_XP,
        BOOSTER_MULTIPLIER,
        BOOSTER_LEVEL,
        BOOSTER_DURATION
    }

    /**
     * Carries everything a confirm callback needs to write the value and rebuild the menu it came
     * from. The page lets the menu reopen on the same page.
     */
    private record PendingEdit(EditType type,
                               UUID target,
                               JobType job,
                               String key,
                               int page,
                               MenuState returnState,
                               BoosterType boosterType,
                               Integer stage) {
        /**
         * Short form for non-booster edits; boosterType and stage stay null, which is how reopen
         * tells the two kinds apart.
         */
        PendingEdit(EditType type, UUID target, JobType job, String key, int page, MenuState returnState) {
            this(type, target, job, key, page, returnState, null, null);
        }
    }
}
