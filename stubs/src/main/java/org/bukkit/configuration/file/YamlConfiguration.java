// Stand-in for Bukkit's YAML configuration.
package org.bukkit.configuration.file;

import java.io.File;

import org.bukkit.Bukkit;

public class YamlConfiguration extends FileConfiguration {
    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (Exception e) {
                Bukkit.getServer().log("Cannot load " + file, e);
            }
        }
        return config;
    }
}
