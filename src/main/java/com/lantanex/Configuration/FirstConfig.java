/*
 * Creates FirstPlayer.yml in the plugin's data folder if it is absent and loads it into static
 * fields. The static SaveFile writes whatever other code has set in Efile. The constructor must
 * run first, since both fields start as null.
 */
package com.lantanex.Configuration;

import com.lantanex.nmain.Nmain;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FirstConfig {
	public static File file = null;
	public static FileConfiguration Efile = null;
	public Nmain nmain = null;

	public FirstConfig(Nmain nmain){
		this.nmain=nmain;
		file = new File(nmain.getDataFolder(), "FirstPlayer.yml");
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		Efile = YamlConfiguration.loadConfiguration(file);
	}
	/**
	 * Formats the current time with the pattern yyyy年MM月dd日 HH时mm分 in the default time zone.
	 */
	public static String getDate() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return dateFormat.format(now);
	}
	public static void SaveFile(){
		try {
			Efile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
