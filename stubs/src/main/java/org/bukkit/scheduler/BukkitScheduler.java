// Stand-in for the scheduler. It counts ticks: a task is due a number of ticks after it was
// scheduled (at least one) and runs when the host ticks, sync tasks on the host's thread, async
// ones on a thread of their own that the tick waits for.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Server server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        final Runnable runnable;
        final long period;
        final boolean async;
        long due;

        Task(Runnable runnable, long due, long period, boolean async) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.async = async;
        }
    }

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    synchronized void schedule(Runnable runnable, long delay, long period, boolean async) {
        tasks.add(new Task(runnable, currentTick + Math.max(1, delay), period, async));
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period, false);
        return tasks.size();
    }

    public void runTask(Plugin plugin, Runnable task) {
        schedule(task, 0, 0, false);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0, false);
    }

    public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0, true);
    }

    /** Runs one tick: every task now due, repeating ones scheduled again. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= currentTick) {
                    due.add(task);
                    if (task.period > 0) {
                        task.due += task.period;
                    } else {
                        tasks.remove(task);
                    }
                }
            }
        }
        for (Task task : due) {
            Runnable guarded = () -> {
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    server.log("Task " + task.runnable.getClass().getName() + " generated an exception", e);
                }
            };
            if (task.async) {
                Thread thread = new Thread(guarded);
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                guarded.run();
            }
        }
    }
}
