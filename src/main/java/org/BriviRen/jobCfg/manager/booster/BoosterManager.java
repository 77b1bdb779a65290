/*
 * Keeps timed per-world boosters (money, XP, fly, haste) in memory by world name, saves them
 * through BoosterStorage, and schedules one main-thread timer per world and type that removes a
 * booster when its time runs out. Construction reloads stored boosters, deletes expired ones from
 * storage and reschedules the rest. Activation checks and adds under the manager's lock on an
 * async task, then returns to the main thread to refresh fly and haste for the world's players.
 * Removal, by timer or by direct call, clears the list entry, the stored record and the timer,
 * then refreshes player effects. Money and XP multipliers read the active booster each time they
 * are called.
 */
package org.BriviRen.jobCfg.manager.booster;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.BriviRen.jobCfg.Job;
import org.BriviRen.jobCfg.utils.booster.BoosterData;
import org.BriviRen.jobCfg.utils.booster.BoosterStorage;
import org.BriviRen.jobCfg.utils.booster.BoosterType;
import org.BriviRen.jobCfg.utils.booster.BoosterUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BoosterManager {
    private final JavaPlugin plugin;
    private final BoosterStorage storage;
    /**
     * Maps a world name to every booster in that world, across all types; lookups return the first
     * unexpired booster of the requested type. The copy-on-write lists let the async lookups
     * stream a list while the main thread removes from it.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<BoosterData>> boosters = new ConcurrentHashMap<>();
    /**
     * Keyed by the "world:TYPE" string from key(), so each world and type has at most one pending
     * expiry timer.
     */
    private final ConcurrentHashMap<String, BukkitTask> expiryTasks = new ConcurrentHashMap<>();
    public static BoosterManager instance;

    public BoosterManager(JavaPlugin plugin) {
        // Assigned before the stored boosters are loaded, so a getInstance call made during
        // construction returns this object instead of building a second manager.
        instance = this;
        this.plugin = plugin;
        this.storage = new BoosterStorage(plugin);
        loadActiveBoosters();
    }

    public static BoosterManager getInstance() {
        if(instance == null) {
            instance = new BoosterManager(Job.getInstance());
        }
        return instance;
    }

    /**
     * For example, world "world" with type MONEY gives the key "world:MONEY".
     */
    private String key(String worldName, BoosterType type) {
        return worldName + ":" + type.name();
    }

    private void loadActiveBoosters() {
        List<BoosterData> loaded = storage.loadAll();
        for (BoosterData booster : loaded) {
            // Only boosters that are still running get a list entry and a timer; expired ones are
            // deleted from storage during the load.
            if (!booster.isExpired()) {
                boosters.computeIfAbsent(booster.getWorldName(), k -> new CopyOnWriteArrayList<>()).add(booster);
                scheduleExpiry(booster);
            } else {
                storage.remove(booster.getWorldName(), booster.getType());
            }
        }
        // The logged count includes the expired boosters that were just removed, not only the ones
        // that were restored.
        plugin.getLogger().info("[Booster] " + loaded.size() + " gespeicherte Booster gepr\u00fcft.");
    }

    /**
     * Both callbacks always run on the main thread; onSuccess receives null.
     */
    public void activateBooster(World world, BoosterData booster, Consumer<Void> onSuccess, Consumer<String> onError) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // One activation at a time, so the active check and the add below cannot interleave.
                synchronized (BoosterManager.this) {
                    // The null check runs inside the async task, so bad input is reported through
                    // onError rather than thrown to the caller.
                    if (world == null || booster == null) {
                        Bukkit.getScheduler().runTask(plugin, () -> onError.accept("World oder Booster ist null"));
                        return;
                    }

                    BoosterData activeBooster = getActiveBooster(world.getName(), booster.getType());
                    // Only one active booster per world and type is allowed; an expired entry
                    // still in the list does not block a new one.
                    if (activeBooster != null && !activeBooster.isExpired()) {
                        String remainingTime = BoosterUtils.formatDuration(activeBooster.getRemainingSeconds());
                        Bukkit.getScheduler().runTask(plugin, () ->
                                onError.accept("Dieser Booster ist bereits aktiv! Noch \u00a7e" + remainingTime + " \u00a7c\u00fcbrig.")
                        );
                        return;
                    }

                    try {
                        boosters.computeIfAbsent(world.getName(), k -> new CopyOnWriteArrayList<>()).add(booster);
                        storage.save(booster);
                        scheduleExpiry(booster);
                        // Player effects and the success callback are moved back to the main
                        // thread because they use the Bukkit player API.
                        Bukkit.getScheduler().runTask(plugin, () -> {
                            applyBoosterEffectsToWorld(world);
                            onSuccess.accept(null);
                        });
                    } catch (Exception e) {
                        Bukkit.getScheduler().runTask(plugin, () -> onError.accept(e.getMessage()));
                    }
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    private void scheduleExpiry(BoosterData booster) {
        String key = key(booster.getWorldName(), booster.getType());
        // Cancelling any earlier timer for the same key makes rescheduling replace that timer
        // instead of adding a second removal.
        BukkitTask old = expiryTasks.remove(key);
        if (old != null) old.cancel();
        // Seconds are converted at 20 ticks per second, so 90 s becomes 1800 ticks. The Math.max
        // below keeps the delay at one tick or more when no time remains.
        long delayTicks = booster.getRemainingSeconds() * 20L;
        BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // removeBooster drops every booster of this type in the world, not only this instance.
            removeBooster(booster.getWorldName(), booster.getType());
            expiryTasks.remove(key);
        }, Math.max(1L, delayTicks));
        expiryTasks.put(key, task);
    }

    public void removeBooster(String worldName, BoosterType type) {
        List<BoosterData> list = boosters.get(worldName);
        if (list != null) {
            // Removes every entry of the type, whether it has expired or not.
            list.removeIf(b -> b.getType() == type);
        }
        storage.remove(worldName, type);
        String key = key(worldName, type);
        BukkitTask t = expiryTasks.remove(key);
        if (t != null) t.cancel();
        // Effects are refreshed only when the world is loaded; otherwise there are no players in
        // it to update.
        World w = Bukkit.getWorld(worldName);
        if (w != null) {
            applyBoosterEffectsToWorld(w);
        }
    }

    public double applyMoneyBooster(double baseMoney, World world) {
        if (world == null) return baseMoney;

        BoosterData money = getActiveBooster(world.getName(), BoosterType.MONEY);
        if (money != null && !money.isExpired()) {
            // For example, a base of 10.0 with a multiplier of 2.0 returns 20.0.
            return baseMoney * money.getMultiplier();
        }
        return baseMoney;
    }

    public double applyXPBooster(double baseXP, World world) {
        if (world == null) return baseXP;
        BoosterData exp = getActiveBooster(world.getName(), BoosterType.XP);
        if (exp != null && !exp.isExpired()) {
            return baseXP * exp.getMultiplier();
        }
        return baseXP;
    }

    public void applyBoosterEffects(Player player) {
        if (player == null || !player.isOnline()) return;
        String worldName = player.getWorld().getName();
        // Flight is enabled whenever a FLY booster is active. Haste is handled separately and
        // either re-added with the remaining duration or removed.
        BoosterData fly = getActiveBooster(worldName, BoosterType.FLY);
        applyFly(player, fly != null);
        BoosterData haste = getActiveBooster(worldName, BoosterType.HASTE);
        applyHaste(player, haste);
    }

    public void applyBoosterEffectsToWorld(World world) {
        if (world == null) return;
        for (Player p : world.getPlayers()) {
            applyBoosterEffects(p);
        }
    }

    private void applyFly(Player player, boolean enable) {
        // Creative and spectator players are skipped, so their flight is never revoked here.
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
            return;
        }
        if (enable) {
            if (!player.getAllowFlight()) {
                player.setAllowFlight(true);
            }
        } else {
            if (player.getAllowFlight()) {
                player.setAllowFlight(false);
                // Disabling also ends flight that is in progress, so the player drops instead of
                // hovering.
                if (player.isFlying()) {
                    player.setFlying(false);
                }
            }
        }
    }

    private void applyHaste(Player player, BoosterData hasteBooster) {
        if (hasteBooster == null || hasteBooster.isExpired()) {
            player.removePotionEffect(PotionEffectType.HASTE);
            return;
        }
        int level = hasteBooster.getLevel();

        // Level 1 gives amplifier 0 and level 3 gives 2; a level of 0 or below is clamped to 0.
        int amplifier = Math.max(0, level - 1);
        // For example, 30 s left gives 600 ticks. The duration is floored at 20 ticks, and the
        // effect is ambient with particles hidden.
        long remainingTicks = hasteBooster.getRemainingSeconds() * 20L;
        player.addPotionEffect(
                new PotionEffect(
                        PotionEffectType.HASTE,
                        (int) Math.max(20L, remainingTicks), // keine negative Dauer
                        amplifier,
                        true,
                        false
                )
        );
    }

    /**
     * Async variant of the check below; the result is handed to the callback on the main thread.
     */
    public void isBoosterActive(String worldName, BoosterType type, Consumer<Boolean> callback) {
        new BukkitRunnable() {
            @Override
            public void run() {
                List<BoosterData> list = boosters.get(worldName);
                boolean result = list != null &&
                        list.stream()
                                .anyMatch(b -> b.getType() == type && !b.isExpired());
                Bukkit.getScheduler().runTask(plugin, () -> callback.accept(result));
            }
        }.runTaskAsynchronously(plugin);
    }

    public boolean isBoosterActive(String worldName, BoosterType type) {
        List<BoosterData> list = boosters.get(worldName);
        if (list == null) return false;
        return list.stream().anyMatch(b -> b.getType() == type && !b.isExpired());
    }

    /**
     * Looks the booster up on an async task and passes the result, which may be null, to the
     * callback on the main thread.
     */
    public void getActiveBooster(String worldName, BoosterType type, Consumer<BoosterData> callback) {
        new BukkitRunnable() {
            @Override
            public void run() {
                BoosterData result = getActiveBooster(worldName, type);
                Bukkit.getScheduler().runTask(plugin, () -> callback.accept(result));
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Returns null when the world has no list or when none of its boosters of this type are
     * unexpired.
     */
    public BoosterData getActiveBooster(String worldName, BoosterType type) {
        List<BoosterData> list = boosters.get(worldName);
        if (list == null) return null;
        return list.stream().filter(b -> b.getType() == type && !b.isExpired())
                .findFirst().orElse(null);
    }

}
