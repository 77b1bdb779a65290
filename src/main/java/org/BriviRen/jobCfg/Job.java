/*
 * Starts the job plug-in and serves its single /job command. On enable it writes the default
 * config if missing, reads the prefix and language, builds the booster and job managers from
 * config.yml, then looks up a Vault economy. Only when an economy is registered does it schedule
 * the payout task, register the listeners and bind /job to this class. The managers and the static
 * settings are shared with the command handler, which reloads config, switches language, resets a
 * player's limit window or starts and ends world boosters.
 */
package org.BriviRen.jobCfg;

import net.milkbowl.vault.economy.Economy;

import org.BriviRen.jobCfg.gui.admin.AdminUIListener;
import org.BriviRen.jobCfg.gui.user.info.JobGUIInfoListener;
import org.BriviRen.jobCfg.gui.user.main.JobGUI;
import org.BriviRen.jobCfg.gui.user.main.JobGUIListener;
import org.BriviRen.jobCfg.gui.user.reward.RewardsClaimListener;
import org.BriviRen.jobCfg.gui.user.reward.RewardsEditorListener;
import org.BriviRen.jobCfg.listener.BlockBreakListener;
import org.BriviRen.jobCfg.listener.BlockPlaceListener;
import org.BriviRen.jobCfg.listener.CrafterListener;
import org.BriviRen.jobCfg.listener.FishingListener;
import org.BriviRen.jobCfg.listener.JobJoinListener;
import org.BriviRen.jobCfg.listener.JoinListener;
import org.BriviRen.jobCfg.listener.KillListener;
import org.BriviRen.jobCfg.listener.PlayerMoveListener;
import org.BriviRen.jobCfg.listener.TradeListener;
import org.BriviRen.jobCfg.manager.booster.BoosterManager;
import org.BriviRen.jobCfg.manager.job.JobManager;
import org.BriviRen.jobCfg.manager.job.PayoutManager;
import org.BriviRen.jobCfg.utils.ConfigManager;
import org.BriviRen.jobCfg.utils.Items;
import org.BriviRen.jobCfg.utils.Lang;
import org.BriviRen.jobCfg.utils.booster.BoosterData;
import org.BriviRen.jobCfg.utils.booster.BoosterStage;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.BriviRen.jobCfg.utils.gui.AnvilUI;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class Job extends JavaPlugin {
    /**
     * Set at the start of onEnable, so it is null before enable.
     */
    private static Job instance;
    /**
     * Message prefix, read from the Prefix key in loadSettings; every message this class sends
     * starts with it.
     */
    public static String prefix;
    /**
     * True when the Language key or the language command says en in any case; any other configured
     * value counts as German here.
     */
    public static boolean isEnglisch;

    /**
     * Both managers are built once in onEnable and reused by the command handlers; JobManager
     * receives the BoosterManager, so the booster manager is built first.
     */
    private JobManager jobManager;
    private BoosterManager boosterManager;
    // lastModified of the plug-in jar at enable, so /job reload can tell that the jar was replaced
    private long jarLastModified;

    public static Job getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set before anything else so that code run from here on can already reach the plug-in
        // through getInstance.
        instance = this;
        // Writes the bundled config.yml only when none exists, so getConfig below and in
        // loadSettings reads a file that is there.
        saveDefaultConfig();
        loadSettings();
        jarLastModified = getFile().lastModified();

        FileConfiguration config = getConfig();
        // This single ConfigManager is handed to every listener below that needs one.
        ConfigManager configManager = new ConfigManager(this);
        boosterManager = new BoosterManager(this);
        // load reads the jobs from this config; the reload command repeats load with the re-read
        // config.
        jobManager = new JobManager(config, boosterManager);
        jobManager.load(config);
        // When config.yml has no Booster section, getConfigurationSection hands null to
        // loadFromConfig.
        BoosterType.loadFromConfig(config.getConfigurationSection("Booster"));

        // Vault publishes its economy through Bukkit's services manager; without a registration
        // there is no provider to pay with.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            getLogger().severe("Vault economy not found, disabling JobCfg.");
            // Returning here skips the payout task, all listeners and the command executor, so
            // nothing else is set up.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // The payout runs every minute (1200 ticks), first one minute after start.
        new PayoutManager(rsp.getProvider()).runTaskTimerAsynchronously(this, 1200L, 1200L);

        // One AnvilUI is shared: it is registered as a listener itself and also passed to the
        // admin listener and the rewards editor listener.
        AnvilUI anvilUI = new AnvilUI(this);

        // Every listener is registered with this plug-in as owner; the work listeners share the
        // same ConfigManager and JobManager instances.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new BlockBreakListener(configManager, jobManager), this);
        pm.registerEvents(new BlockPlaceListener(this, jobManager, configManager), this);
        pm.registerEvents(new CrafterListener(jobManager, configManager), this);
        pm.registerEvents(new FishingListener(jobManager, configManager), this);
        pm.registerEvents(new JobJoinListener(), this);
        pm.registerEvents(new JoinListener(configManager, boosterManager), this);
        pm.registerEvents(new KillListener(jobManager, configManager), this);
        pm.registerEvents(new PlayerMoveListener(jobManager, configManager), this);
        pm.registerEvents(new TradeListener(jobManager, configManager), this);
        pm.registerEvents(new JobGUIListener(), this);
        pm.registerEvents(new JobGUIInfoListener(), this);
        pm.registerEvents(new AdminUIListener(anvilUI), this);
        pm.registerEvents(anvilUI, this);
        pm.registerEvents(new RewardsEditorListener(anvilUI), this);
        pm.registerEvents(new RewardsClaimListener(), this);

        // getCommand gives null when job is not declared in plugin.yml; this class handles the
        // command itself.
        getCommand("job").setExecutor(this);
    }

    /**
     * Reads prefix and language from the current config, then calls Items.load; the language
     * command repeats that Items.load step after it changes the flag.
     */
    private void loadSettings() {
        prefix = getConfig().getString("Prefix", "§6§lJobs §8» §7");
        isEnglisch = getConfig().getString("Language", "en").equalsIgnoreCase("en");
        Items.load();
    }

    /**
     * /job opens the job menu; holders of jobcfg.admin also have reload, language, resetlimit and
     * booster. Wrong arguments return false, so the usage from plugin.yml is shown.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // With no arguments, or without jobcfg.admin, any arguments are ignored and the job menu
        // opens on page 1; a console sender gets nothing, but true still suppresses the usage
        // text.
        if (args.length == 0 || !sender.hasPermission("jobcfg.admin")) {
            if (sender instanceof Player player) {
                player.openInventory(new JobGUI(1, player).getInventory());
            }
            return true;
        }

        // The subcommand is matched regardless of case; an unknown one returns false so the usage
        // text is shown.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                // Order matters: the file is re-read first so load and the booster types see the
                // new values, and loadSettings runs before the message so the message already
                // carries the new prefix.
                reloadConfig();
                jobManager.load(getConfig());
                BoosterType.loadFromConfig(getConfig().getConfigurationSection("Booster"));
                loadSettings();
                sender.sendMessage(prefix + Lang.RELOAD_SUCCESS.get());
                // Code changes need a restart; reload only reads config.yml again.
                if (getFile().lastModified() > jarLastModified) {
                    sender.sendMessage(prefix + Lang.RELOAD_WARNING_HEADER.get());
                    sender.sendMessage(prefix + Lang.RELOAD_WARNING_LINE_1.get());
                    sender.sendMessage(prefix + Lang.RELOAD_WARNING_LINE_2.get());
                }
                return true;
            }
            case "language" -> {
                // Only de or en are accepted; anything else, or no second argument, returns false.
                if (args.length < 2 || !(args[1].equalsIgnoreCase("de") || args[1].equalsIgnoreCase("en"))) return false;
                isEnglisch = args[1].equalsIgnoreCase("en");
                Items.load();
                // The choice is written back to config.yml, so the next enable or reload keeps it.
                getConfig().set("Language", isEnglisch ? "en" : "de");
                saveConfig();
                sender.sendMessage(prefix + (isEnglisch ? Lang.LANGUAGE_SET_TO_ENGLISH : Lang.LANGUAGE_SET_TO_GERMAN).get());
                return true;
            }
            case "resetlimit" -> {
                if (args.length < 2) return false;
                // Only names the server already knows are found; an unknown name ends with a
                // message, not the usage text.
                OfflinePlayer target = Bukkit.getOfflinePlayerIfCached(args[1]);
                if (target == null) {
                    sender.sendMessage(prefix + Lang.PLAYER_NOT_FOUND.get(args[1]));
                    return true;
                }
                // An end of 0 counts as expired, so the next action starts a new window at 0.
                jobManager.savePlayerLimitData(target.getUniqueId(), 0.0, 0L);
                sender.sendMessage(prefix + Lang.RESET_LIMIT_SUCCESS.get(target.getName()));
                // The reset is stored by UUID; the player is told only when online.
                Player online = Bukkit.getPlayer(target.getUniqueId());
                if (online != null) {
                    online.sendMessage(prefix + Lang.TARGET_LIMIT_RESET.get());
                }
                return true;
            }
            case "booster" -> {
                return boosterCommand(sender, args);
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * /job booster <type> <stage> [player] starts a configured stage in the player's world (the
     * sender's own without a name); /job booster <type> off ends it in the sender's world.
     */
    private boolean boosterCommand(CommandSender sender, String[] args) {
        // Both forms need a type and a second argument, so /job booster <type> alone shows the
        // usage text.
        if (args.length < 3) return false;
        BoosterType type;
        try {
            // Upper-casing lets haste match HASTE; an unknown type gets its own message instead of
            // the usage text.
            type = BoosterType.valueOf(args[1].toUpperCase());
        } catch (IllegalArgumentException e) {
            sender.sendMessage(prefix + Lang.UNKNOWN_BOOSTER_TYPE.get(args[1]));
            return true;
        }

        if (args[2].equalsIgnoreCase("off")) {
            // Ending a booster uses the sender's own world, so a console sender gets the usage
            // text.
            if (!(sender instanceof Player player)) return false;
            String worldName = player.getWorld().getName();
            // Only a booster of this type in this world is ended; otherwise the sender is told
            // that none is active.
            if (!boosterManager.isBoosterActive(worldName, type)) {
                sender.sendMessage(prefix + Lang.BOOSTER_NOT_ACTIVE_IN_WORLD.get());
                return true;
            }
            boosterManager.removeBooster(worldName, type);
            sender.sendMessage(prefix + Lang.BOOSTER_DEACTIVATED.get(type.name()));
            return true;
        }

        int stage;
        try {
            // Apart from off, the second argument must be a whole number such as 3; anything else
            // shows the usage text.
            stage = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            return false;
        }

        Player target;
        // An optional fourth argument names an online player by exact name; without it the sender
        // is the target, and a console sender with no name gets the usage text.
        if (args.length > 3) {
            target = Bukkit.getPlayerExact(args[3]);
            if (target == null) {
                sender.sendMessage(prefix + Lang.PLAYER_NOT_ONLINE.get(args[3]));
                return true;
            }
        } else if (sender instanceof Player player) {
            target = player;
        } else {
            return false;
        }

        // Stages come from the Booster section loaded at enable or reload; a missing or disabled
        // stage is refused with a message.
        BoosterStage stageData = type.getStage(stage);
        if (stageData == null || !stageData.isEnabled()) {
            sender.sendMessage(prefix + Lang.NO_DATA_FOUND.get());
            return true;
        }

        // The booster is tied to the target's world, not the sender's.
        World world = target.getWorld();
        // The configured duration is in seconds.
        BoosterData data = new BoosterData(type, stage, stageData.getLevel(), stageData.getMultiplier(), stageData.getDuration(),
                System.currentTimeMillis() + stageData.getDuration() * 1000L, target.getUniqueId(), world.getName());
        // Example: a stage duration of 600 gives an end time of now plus 600,000 ms. On success
        // the callback sends the stage message with its number; on failure it sends the error text
        // in red. The method returns true right away, whatever the outcome.
        boosterManager.activateBooster(world, data,
                v -> sender.sendMessage(prefix + Lang.STAGE_ACTIVE.get(stage)),
                err -> sender.sendMessage(prefix + "§c" + err));
        return true;
    }
}
