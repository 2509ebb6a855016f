/*
 * Stores each player's chosen class name in a YAML file in the plugin data folder, keyed by player
 * name. The constructor creates and loads the file into static fields that every static method
 * reads, so one instance must be built before any static call.
 */
package com.lantanex.nmain.stuff;

import com.lantanex.nmain.Nmain;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MainStuffConfig {

	public Nmain nmain = null;

	public static final String fileName = "palyerstuff.yml";

	public static File file = null;

	public static FileConfiguration eFile = null;

	public MainStuffConfig(Nmain nmain) {
		this.nmain = nmain;
		isExistsCreate();

	}

	/**
	 * True only when the player's name maps to a string value in the loaded file.
	 */
	public static boolean isExistStuff(Player player) {
		String stuffName = eFile.getString(player.getName());
		if (stuffName != null) {
			return true;
		}
		return false;
	}

	public static String getPlayerStuff(String playerName) {
		return eFile.getString(playerName);
	}

	/**
	 * Each write saves the whole file at once; an IOException is printed, not thrown.
	 */
	public static void CreateStuff(String playerName, String nameStuff) {
		eFile.set(playerName, nameStuff);
		saveFile();
	}

	public static void ChangeStuff(String playerName, String nameStuff) {
		CreateStuff(playerName, nameStuff);
		new MainStuffEventModel().joinPlayerName(playerName);
	}

	public static void saveFile() {
		try {
			eFile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void isExistsCreate() {
		file = new File(nmain.getDataFolder(), fileName);
		// A missing file is created empty, so loadConfiguration yields an empty configuration.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
			}

		}
		eFile = YamlConfiguration.loadConfiguration(file);
	}
}
