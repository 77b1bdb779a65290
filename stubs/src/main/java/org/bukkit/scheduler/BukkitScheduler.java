// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

/**
 * Driven by ticks the host advances (tick). Sync and async tasks both run on the thread calling tick,
 * in order of due tick, then of scheduling. Delays and periods below 1 count as 1.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    private BukkitTask schedule(Plugin plugin, Runnable r, boolean sync, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, plugin, r, sync, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable r) { return schedule(plugin, r, true, 1, 0); }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) { return schedule(plugin, r, false, 1, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable r, long delay) { return schedule(plugin, r, true, delay, 0); }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable r, long delay) {
        return schedule(plugin, r, false, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable r, long delay, long period) {
        return schedule(plugin, r, true, delay, Math.max(1, period));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable r, long delay, long period) {
        return schedule(plugin, r, false, delay, Math.max(1, period));
    }

    public void cancelTask(int id) {
        for (BukkitTask t : tasks) {
            if (t.id == id) t.cancel();
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) {
            if (t.owner == plugin) t.cancel();
        }
    }

    public long getCurrentTick() { return currentTick; }

    /** Host side: advances n ticks, running every task that falls due. A task's exception is passed on. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            currentTick++;
            BukkitTask due;
            while ((due = nextDue()) != null) {
                if (due.period > 0) due.nextRun += due.period;
                else tasks.remove(due);
                // A task's exception leaves the tick loop here; Bukkit logs it and keeps ticking.
                due.task.run();
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }

    private BukkitTask nextDue() {
        tasks.removeIf(t -> t.cancelled);
        BukkitTask best = null;
        for (BukkitTask t : tasks) {
            if (t.nextRun <= currentTick && (best == null || t.nextRun < best.nextRun)) best = t;
        }
        return best;
    }
}
