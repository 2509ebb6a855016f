/*
 * Sets up the class subsystem. The constructor builds the event, GUI and config helpers and
 * registers three entries in StuffList under short keys. CommanderformAdd and CommanderformList
 * check a key against StuffList before handing the player to the gifts config. TimeHeal starts a
 * repeating regeneration task for online players.
 */
package com.lantanex.nmain.stuff;

import com.lantanex.nmain.Nmain;
import com.lantanex.nmain.PlayerInfoMapC;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class MainStuff implements Listener {
	// 基础职业
	public static final String nameJianShi = "基础剑士";
	public static final String nameGongJianShou = "基础弓箭手";
	public static final String nameQiShi = "基础骑士";

	public static final String noName = "无职业";

	/**
	 * Maps a lookup key to a display name; isExistStuff accepts only keys present here.
	 */
	public static HashMap<String, String> StuffList = new HashMap<String, String>();

	public static HashMap<String, String> OnPlayerStuffList = new HashMap<String, String>();

	public Nmain nmain = null;

	public MainStuffConfig mainStuffConfig = null;

	public MainStuffEvent mainStuffEvent = null;

	public MainStuffGui mainStuffGui = null;

	public MainStuffGuiEvent mainStuffGuiEvent = null;

	public MainStuffGiftsConfig mainStuffGiftsConfig = null;

	public MainStuff(Nmain nmain) {
		this.nmain = nmain;
		this.mainStuffEvent = new MainStuffEvent(this.nmain);
		this.mainStuffGui = new MainStuffGui();
		this.mainStuffGuiEvent = new MainStuffGuiEvent();
		// Building MainStuffConfig loads the YAML file into its static fields, which its static
		// methods need.
		this.mainStuffConfig = new MainStuffConfig(this.nmain);
		this.mainStuffGiftsConfig = new MainStuffGiftsConfig(this.nmain);
		StuffList.put("jianshi", nameJianShi);
		StuffList.put("gongjianshou", nameGongJianShou);
		// put replaces equal keys, so building a second instance leaves three entries.
		StuffList.put("qishi", nameQiShi);
	}

	public void CommanderformAdd(String name, Player player) {
		if (isExistStuff(player, name)) {
			this.mainStuffGiftsConfig.addItem(player, name);
		}
	}

	public void CommanderformList(String name, Player player) {
		if (isExistStuff(player, name)) {
			this.mainStuffGiftsConfig.getItemInfo(player, name);
		}
	}

	/**
	 * Lookup is by exact key, not by display name; on a miss the player gets a message and false
	 * is returned.
	 */
	public boolean isExistStuff(Player player, String name) {
		if (this.StuffList.get(name) != null) {
			return true;
		} else {
			player.sendMessage("§c[§4§l系统§c] §c你输入的职业并不存在");
			return false;
		}
	}

	public void TimeHeal() {

		BukkitRunnable task = new BukkitRunnable() {
			@Override
			public void run() {
				for (Player p : nmain.getServer().getOnlinePlayers()) {
					// 回血
					if (p == null || p.getHealth() == p.getMaxHealth() || PlayerInfoMapC.get(p.getName()) == null)
						continue;
					// Heals 1 plus the Recover bonus, capped at max: health 18, max 20 and Recover
					// 2 gives 21, so health is set to 20; health 10 gives 13.
					if (p.getHealth() + 1 + PlayerInfoMapC.get(p.getName()).Recover > p.getMaxHealth()) {
						p.setHealth(p.getMaxHealth());
					} else {
						p.setHealth(p.getHealth() + 1 + PlayerInfoMapC.get(p.getName()).Recover);
					}
				}
			}
		};
		// First run after 60 ticks, then every 60 ticks, about every three seconds.
		task.runTaskTimer(nmain, 60, 60);
	}
}
