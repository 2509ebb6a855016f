/*
 * Keeps per-player data and dated logs in PlayerData.yml through static methods that share one
 * loaded file. Keys used: "qh.<name>" for a running number, "inv.<name>" for a stored value,
 * "<name>.<i>" and "dz.<name>" as presence flags, and "forging", "unbind" and "intensify" sections
 * holding one record list per day. Every setter saves the whole file at once. The constructor must
 * have run before any static method, or Efile is still null.
 */
package com.lantanex.Configuration;

import com.lantanex.nmain.Nmain;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerConfig {
	/**
	 * Static so that every static method reads and writes the same file; each new PlayerConfig
	 * replaces both fields.
	 */
	public static File file = null;
	public static FileConfiguration Efile = null;
	public Nmain nmain = null;

	public PlayerConfig(Nmain nmain) {
		file = new File(nmain.getDataFolder(), "PlayerData.yml");
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (Exception e) {
			}

		Efile = YamlConfiguration.loadConfiguration(file);
		this.nmain = nmain;
	}

	/**
	 * Returns the player's running "qh" total, or 0 when the key is absent. The value is stored as
	 * a number and read back through its string form.
	 */
	public static double getPlayerInvBsMatCard(String PlayerName) {
		String nr = Efile.getString("qh." + PlayerName);
		if (nr == null) {
			return 0;
		}
		return Double.parseDouble(nr);
	}

	/**
	 * Adds jl to the player's "qh" total and saves at once. For example, a stored 2.0 plus 3 gives
	 * 5.0, while an absent or empty value simply stores 3.
	 */
	public static void setPlayerInvBsMatCard(String PlayerName, long jl) {
		String nr = Efile.getString("qh." + PlayerName);
		if (nr == null) {// 如果没数值
			Efile.set("qh." + PlayerName, jl);
		} else {
			Efile.set("qh." + PlayerName, nr.isEmpty() ? jl : Double.parseDouble(nr) + jl);
		}
		SaveFile();
	}

	/**
	 * Stores 0 rather than removing the key, so getPlayerInvBsMatCard returns 0 in both cases.
	 */
	public static void setPlayerInvBsMatCardZ(String PlayerName) {

		Efile.set("qh." + PlayerName, 0);
		SaveFile();
	}

//邀请码系统---------------------------------

	public static double getPlayerInvAddition(String PlayerName) {
		// Returns -1 when the key is absent, which keeps it apart from a stored 0. The value is
		// saved as a string by setPlayerInvAddition, so a non-numeric string makes parseDouble
		// throw here.
		if (Efile.getString("inv." + PlayerName) == null) {
			return -1;
		}
		String nr = Efile.getString("inv." + PlayerName);
		if (nr == null) {// 如果没数值
			return -1;
		}
		return Double.parseDouble(nr);
	}

	public static void setPlayerInvAddition(String PlayerName, String addition) {

		Efile.set("inv." + PlayerName, addition);
		SaveFile();
	}

	/**
	 * Returns 1 if any value exists at "<name>.<i>" and 0 otherwise. addPlayer builds the same
	 * path from a string, so getPlayerJJ(n, 3) sees addPlayer(n, "3").
	 */
	public static int getPlayerJJ(String playerName, int i) {
		String getjj = Efile.getString(playerName + "." + i);
		if (getjj != null) {
			return 1;
		} else {
			return 0;
		}
	}

	public static void addPlayer(String playerName, String i) {
		Efile.set(playerName + "." + i, "1");
		SaveFile();
	}

	public static void addPlayerDZ(String playerName) {
		Efile.set("dz." + playerName, "1");
		SaveFile();
	}

	public static int getPlayerDZ(String playerName) {
		String getjj = Efile.getString("dz." + playerName);
		if (getjj != null) {
			return 1;
		} else {
			return 0;
		}
	}

	public static void removePlayerDz(String playerName) {
		// Setting null removes the key, so getPlayerDZ returns 0 afterwards.
		Efile.set("dz." + playerName, null);
		SaveFile();
	}

	public static void removePlayer(String playerName, int i) {
		Efile.set(playerName + "." + i, null);
		SaveFile();
	}

	// 锻造记录
	public static void forgingData(String playerName, String WeaponName, String Quality) {
		addRecord("forging", playerName + " 锻造 " + WeaponName + " 品质:" + Quality);
	}

	// 分解记录
	public static void unbindData(String playerName, String unitem, String get, int amount) {
		addRecord("unbind", playerName + " 分解 " + unitem + " 获得 " + get + "*" + amount);
	}

	// 强化记录
	public static void IntensifyGem(String playerName, String invGemName, int rate, int amount, String isSucceed) {
		// For example, rate 50 and amount 2 produce "... 成功率:50% 材料:2 " followed by isSucceed.
		addRecord("intensify", playerName + " 强化 " + invGemName + " 成功率:" + rate + "% 材料:" + amount + " " + isSucceed);
	}

	/**
	 * Appends one record, stamped with the time, to the list of the day in its own section, e.g.
	 * forging.2020-05-01, and saves.
	 */
	private static void addRecord(String section, String record) {
		String path = section + "." + getDateYR();
		List<String> records = Efile.getStringList(path);
		records.add(getDate() + " " + record);
		Efile.set(path, records);
		SaveFile();
	}

	/**
	 * Gives the per-day key used by addRecord, in the form yyyy-MM-dd, so all records of one day
	 * share one list.
	 */
	public static String getDateYR() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(now);
	}

	public static String getDate() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return dateFormat.format(now);
	}

	/**
	 * Write errors are printed and not rethrown, so callers keep running with the in-memory data
	 * even when the file was not written.
	 */
	private static void SaveFile() {
		try {
			Efile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
