// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    private BukkitTask set(BukkitTask t) {
        task = t;
        return t;
    }

    private void checkNotScheduled() {
        if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
    }

    public BukkitTask runTask(Plugin plugin) {
        checkNotScheduled();
        return set(Bukkit.getScheduler().runTask(plugin, this));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        checkNotScheduled();
        return set(Bukkit.getScheduler().runTaskAsynchronously(plugin, this));
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        checkNotScheduled();
        return set(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        checkNotScheduled();
        return set(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        checkNotScheduled();
        return set(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period));
    }

    /**
     * Gives false before scheduling, where Bukkit throws IllegalStateException.
     */
    public boolean isCancelled() { return task != null && task.isCancelled(); }

    public void cancel() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        task.cancel();
    }

    /**
     * Gives -1 before scheduling, where Bukkit throws IllegalStateException.
     */
    public int getTaskId() { return task == null ? -1 : task.getTaskId(); }
}
