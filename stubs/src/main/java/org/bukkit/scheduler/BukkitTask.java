// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A class here; in Bukkit, BukkitTask is an interface.
 */
public class BukkitTask {
    final int id;
    final Plugin owner;
    final Runnable task;
    final boolean sync;
    final long period;
    long nextRun;
    boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() { return id; }

    public Plugin getOwner() { return owner; }

    public boolean isSync() { return sync; }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }
}
