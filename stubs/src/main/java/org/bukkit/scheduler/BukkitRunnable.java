// Stand-in for Bukkit's self-scheduling task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Ignores plugin and returns nothing; Bukkit's returns a BukkitTask.
     */
    public void runTask(Plugin plugin) {
        Bukkit.getScheduler().schedule(this, 0, 0, false);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().schedule(this, delay, period, false);
    }
}
