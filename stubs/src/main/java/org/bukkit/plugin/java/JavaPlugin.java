// Stand-in for Bukkit's JavaPlugin. As in Bukkit, a plug-in is set up inside its constructor (name,
// data folder plugins/<name>, server, logger), from what the host handed over just before
// constructing it, so field initialisers may already use the data folder and the configuration.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static String nextName;
    private static Server nextServer;
    private static File nextFolder;

    private final String name = nextName;
    private final Server server = nextServer;
    private final File dataFolder = new File(nextFolder, "plugins/" + name);
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger = new Logger(name, null) {
        @Override
        public void log(LogRecord record) {
            server.log("[" + getName() + "] " + record.getMessage());
        }
    };
    private FileConfiguration config;

    /** Called by the host, whose working folder is given, before it constructs the main class. */
    public static void prepare(String name, Server server, File folder) {
        nextName = name;
        nextServer = server;
        nextFolder = folder;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            server.log("Could not save config.yml", e);
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
