/*
 * Applies and lifts a timed movement-speed weakening for an online player, keyed by name in
 * WeakenList. Entries are checked for expiry by LoreGlobal.decided, and each change triggers
 * LoreGlobal.rush to recompute the player's properties.
 */
package com.lantanex.nmain.same;

import com.lantanex.nmain.PlayerInfoMapC;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.entity.LoreSpeedEntity;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LoreSpeed {
	/**
	 * key:玩家名<br>
	 * value:LoreSpeedEntity
	 */
	public static HashMap<String, LoreSpeedEntity> WeakenList = new HashMap<>();

	/**
	 * 添加弱化
	 * 
	 * @param playerName
	 * @param rate       弱化数值
	 * @param time       秒
	 */
	public static void addWeaken(String playerName, long rate, long time) {
		if (!LoreGlobal.isnull(playerName))
			return;
		Player p = Bukkit.getPlayer(playerName);
		long ruohua = 0;
		PlayerProperty pp = PlayerInfoMapC.get(p.getName());
		if (pp != null) {
			ruohua = (long) pp.getArriveWeak();
		}
		if (ruohua == 0) {
			p.sendTitle("§5§l警告:速度被弱化", "§c§l速度下降" + rate + "%持续" + time + "秒,祝你好运.", 20, 90, 20);
		} else {
			p.sendTitle("§5§l警告:速度被弱化", "§c§l速度下降" + rate + "(-" + ruohua + ")%持续" + time + "秒,祝你好运.", 20, 90, 20);
		}
		// Resistance from getArriveWeak is subtracted first: rate 25 with resistance 5 stores 20,
		// and resistance of 25 or more leaves the map unchanged after the title.
		if (ruohua >= rate)
			return;
		LoreSpeedEntity wn = new LoreSpeedEntity(rate - ruohua, time);
		// put replaces any running speed weakening for this name, so its duration restarts.
		WeakenList.put(playerName, wn);
		LoreGlobal.rush(playerName);
	}

	/**
	 * 移除弱化
	 * 
	 * @param playerName
	 */
	public static void removeWeaken(String playerName) {
		if (!LoreGlobal.isnull(playerName))
			return;
		WeakenList.remove(playerName);
		LoreGlobal.rush(playerName);
		Player p = Bukkit.getPlayer(playerName);
		p.sendTitle("§5§l速度弱化解除", "§c§l已恢复原速度", 20, 60, 20);
	}

}
