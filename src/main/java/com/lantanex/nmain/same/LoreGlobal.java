/*
 * Coordinates every attribute weakening. addWeaken either stores an all-attribute weakening here
 * or routes it by a short code to LoreSpeed, LoreCriticalChance, LoreCritical, LoreBlood or
 * LoreDefence. decide starts a once-per-second task that checks each online player's entries in
 * all six maps and lifts expired ones. Every add or removal ends in rush, which recomputes the
 * player's properties and max health, so a map must already hold the change before rush runs.
 */
package com.lantanex.nmain.same;

import com.lantanex.nmain.Nmain;
import com.lantanex.nmain.PlayerInfoMapC;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.entity.WeakenEntity;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LoreGlobal {

	/**
	 * key:玩家名<br>
	 * value:WeakenEntity
	 */
	public static HashMap<String, WeakenEntity> WeakenList = new HashMap<>();

	/**
	 * 定时器轮询自动判断是否过期
	 */
	public static void decide() {
		// Runs on the main server thread after a 20-tick delay, then every 20 ticks, about once a
		// second.
		Nmain.nmain.getServer().getScheduler().scheduleSyncRepeatingTask(Nmain.nmain, new Runnable() {
			@Override
			public void run() {
				for (Object p : Bukkit.getOnlinePlayers().toArray()) {
					decided((Player) p);
				}
			}
		}, 20L, 20L);
	}

	/**
	 * 逆转弱化
	 * 
	 * @param p
	 */
	public static void decided(Player p) {
		// 通用 全部属性
		WeakenEntity wn = LoreGlobal.WeakenList.get(p.getName());
		// remove skips a null entry, so a player with no weakening in a map is left alone; the
		// sign string picks which class's removeWeaken runs.
		remove(wn, p.getName(), "LoreGlobal");
		// 移动速度
		wn = LoreSpeed.WeakenList.get(p.getName());
		remove(wn, p.getName(), "LoreSpeed");
		// 吸血
		wn = LoreBlood.WeakenList.get(p.getName());
		remove(wn, p.getName(), "LoreBlood");
		// 暴击加成
		wn = LoreCritical.WeakenList.get(p.getName());
		remove(wn, p.getName(), "LoreCritical");
		// 暴击几率
		wn = LoreCriticalChance.WeakenList.get(p.getName());
		remove(wn, p.getName(), "LoreCriticalChance");
		// 防御
		wn = LoreDefence.WeakenList.get(p.getName());
		remove(wn, p.getName(), "LoreDefence");
	}

	/**
	 * 判断弱化是否过期
	 */
	public static void remove(WeakenEntity weakenEntity, String pname, String sign) {
		long timecurr = System.currentTimeMillis();
		if (weakenEntity != null) {
			// Elapsed whole seconds, truncated: an entry with time 5 is lifted on the first poll
			// at least 5000 ms after current, since 5 - 5 = 0.
			long remain = (timecurr - weakenEntity.current) / 1000;
			long remainWeaken = weakenEntity.time - remain;
			if (remainWeaken <= 0) {
				switch (sign) {
				case "LoreGlobal":
					removeWeaken(pname);
					break;
				case "LoreSpeed":
					LoreSpeed.removeWeaken(pname);
					break;
				case "LoreBlood":
					LoreBlood.removeWeaken(pname);
					break;
				case "LoreCritical":
					LoreCritical.removeWeaken(pname);
					break;

				case "LoreCriticalChance":
					LoreCriticalChance.removeWeaken(pname);
					break;

				case "LoreDefence":
					LoreDefence.removeWeaken(pname);
					break;

				}
			}
		}
	}

	/**
	 * Returns true only when Bukkit resolves the name to an online player; every caller returns
	 * early when it is false.
	 */
	public static boolean isnull(String playerName) {
		Player p = Bukkit.getPlayer(playerName);
		if (p == null)
			return false;
		return true;
	}

	/**
	 * 添加弱化
	 * 
	 * @param playerName
	 * @param rate       弱化数值
	 * @param time       秒
	 * @param bs         属性
	 */
	public static void addWeaken(String playerName, long rate, long time, String bs) {
		// A null code means an all-attribute weakening kept in this class, with the same
		// resistance rule: rate 40 with resistance 15 stores 25.
		if (bs == null) {
			if (!isnull(playerName))
				return;
			Player p = Bukkit.getPlayer(playerName);
			long ruohua = 0;
			PlayerProperty pp = PlayerInfoMapC.get(p.getName());
			if (pp != null) {
				ruohua = (long) pp.getArriveWeak();
			}
			if (ruohua == 0) {
				p.sendTitle("§5§l警告:你被弱化", "§c§l整体属性下降" + rate + "%持续" + time + "秒,祝你好运.", 20, 90, 20);
			} else {
				p.sendTitle("§5§l警告:你被弱化", "§c§l整体属性下降" + rate + "(-" + ruohua + ")%持续" + time + "秒,祝你好运.", 20, 90, 20);
			}
			if (ruohua >= rate)
				return;
			WeakenEntity wn = new WeakenEntity(rate - ruohua, time);
			WeakenList.put(playerName, wn);
			rush(playerName);
		} else {
			// Codes are compared ignoring case; an unrecognised code does nothing.
			if (bs.equalsIgnoreCase("sd")) {
				LoreSpeed.addWeaken(playerName, rate, time);
			}
			if (bs.equalsIgnoreCase("bjjl")) {
				LoreCriticalChance.addWeaken(playerName, rate, time);
			}
			if (bs.equalsIgnoreCase("bjbs")) {
				LoreCritical.addWeaken(playerName, rate, time);
			}
			if (bs.equalsIgnoreCase("hx")) {
				LoreBlood.addWeaken(playerName, rate, time);
			}
			if (bs.equalsIgnoreCase("fy")) {
				LoreDefence.addWeaken(playerName, rate, time);
			}
		}
	}

	/**
	 * 移除弱化
	 * 
	 * @param playerName
	 */
	public static void removeWeaken(String playerName) {
		if (!isnull(playerName))
			return;
		WeakenList.remove(playerName);
		rush(playerName);
		Player p = Bukkit.getPlayer(playerName);
		p.sendTitle("§5§l弱化解除", "§c§l自身已属性恢复", 20, 60, 20);
	}

	/**
	 * 重置属性
	 */
	public static void rush(String playerName) {
		// Callers check the player is online first. getPlayerProperty must leave an entry in
		// PlayerInfoMapC, because its Health bonus sets max health to 20 plus that bonus.
		Player p = Bukkit.getPlayer(playerName);
		Nmain.nmain.eventdeal.getPlayerProperty(p);
		p.setMaxHealth(20.0 + PlayerInfoMapC.get(p.getName()).Health);
	}
}
