// Stand-in for the Minecraft server: online players, one world, the plug-in manager, services and
// the tick scheduler. Everything players are told is printed (and kept in output) as it happens.
package org.bukkit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final List<String> output = new ArrayList<>();
    public final Map<String, Player> online = new ConcurrentHashMap<>();
    public final World world = new World(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);

    public synchronized void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public void log(String message) {
        print("[log] " + message);
    }

    public void log(String message, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        log(message + "\n" + trace.toString().trim());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    /**
     * Only an exact name, ignoring case, is found here; Bukkit's getPlayer also falls back to an
     * online name that starts with the one given.
     */
    public Player getPlayer(String name) {
        for (Player player : online.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return online.size();
    }
}
