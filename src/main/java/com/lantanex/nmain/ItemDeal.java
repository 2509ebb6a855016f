/*
 * Turns item lore into player stats, with a flag where 1 adds and 0 removes. dealItem matches each
 * "label:value" lore line against the configured labels and hands the value to dealInfo. dealInfo
 * tracks suit piece counts or passes other stats to LoreDeal. For medals, offmedal also reads
 * on-hit effects, kept in the player's PlayerProperty, and worn effects, applied as long potion
 * effects at the highest level per effect. Every path reads and writes the shared PlayerInfoMapC
 * entry for the player's name.
 */
package com.lantanex.nmain;

import com.lantanex.Configuration.entity.SuitEntity;
import com.lantanex.nmain.same.LoreDeal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ItemDeal {
	/**
	 * 饰品处理
	 */
	public static void offmedal(Player p, int pd) {
		// kcmp collects the highest level of each worn effect across all matched medals; it stays
		// empty when pd is 0, because xlcl is then skipped.
		HashMap<String, Long> kcmp = new HashMap<>();
		int max = 6;
		// Taking the medals off (pd 0) drops their on-hit effects and keeps no lasting ones.
		for (int i = 1; i <= 5; i++) {
			// Slot 30+i must carry the "(6-i)号勋章" tag on its first or second lore line, so slot 31
			// takes number 5 and slot 35 number 1; items with fewer than two lore lines are
			// skipped.
			ItemStack itemstack = p.getInventory().getItem(30 + i);
			if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null
					|| itemstack.getItemMeta().getLore().size() < 2)
				continue;
			String lores = itemstack.getItemMeta().getLore().get(0), lores2 = itemstack.getItemMeta().getLore().get(1);
			if (lores.contains((6 - i) + "号勋章")) {
				dealItem(itemstack, p.getName(), pd);
				// With pd 1, xlcl adds on-hit entries, and jybpd skips any effect already listed
				// at an equal or higher level.
				if (pd == 0) PlayerInfoMapC.get(p.getName()).setDidui(null); else xlcl(itemstack, kcmp, p);
				EventDeal.changeItem(itemstack, p, "未绑定-穿戴后绑定");
			} else if (lores2.contains((6 - i) + "号勋章")) {
				dealItem(itemstack, p.getName(), pd);
				if (pd == 0) PlayerInfoMapC.get(p.getName()).setDidui(null); else xlcl(itemstack, kcmp, p);
				EventDeal.changeItem(itemstack, p, "未绑定-穿戴后绑定");
			}
		}
		// witBuff starts as a copy of kcmp and drops each effect the player already has active
		// with a matching type name, so a running effect keeps its current level even if kcmp
		// holds a different one.
		HashMap<String, Long> witBuff = (HashMap<String, Long>) kcmp.clone();
		for (String buffName : kcmp.keySet()) {
			for (PotionEffect PlayerBuff : p.getActivePotionEffects())
				if (PlayerBuff.getType().getName().equals(Nmain.selfBuff.get(buffName).getName()))
					witBuff.remove(buffName);
		}
		// Remaining effects run for 1000000 ticks with amplifier level minus one, so lore level 3
		// gives amplifier 2; the "瞬间治疗" key is skipped.
		for (String xg : witBuff.keySet()) {
			if (xg.equals("瞬间治疗"))
				continue;
			PotionEffectType nr2 = Nmain.selfBuff.get(xg);
			long dj = witBuff.get(xg);
			p.addPotionEffect(new PotionEffect(nr2, 1000000, (int) (dj - 1)));
		}
		// Every self-buff type not in kcmp is removed, whatever gave it; with pd 0 kcmp is empty,
		// so all of them go.
		if (kcmp.size() == 0) {
			for (String selfBuffKeyName : Nmain.selfBuff.keySet()) 
				p.removePotionEffect(Nmain.selfBuff.get(selfBuffKeyName));
		} else {
			for (String allbuff : Nmain.selfBuff.keySet()) {
				boolean is = false;
				for (String xg2 : kcmp.keySet()) {
					if (xg2.equals(allbuff))
						is = true;
				}
				if (!is)
					p.removePotionEffect(Nmain.selfBuff.get(allbuff));
			}
		}
	}

	/**
	 * One medal can add several on-hit and worn effects, one per matching lore line.
	 */
	public static void xlcl(ItemStack itemstack, HashMap<String, Long> kcmp, Player p) {
		List<String> lores = itemstack.getItemMeta().getLore();
		for (String slores : lores) {
			String wys = removeColour(slores);
			xxcl(wys, kcmp, p);
		}
	}

	/**
	 * Lines starting with "攻击时" are on-hit effects and lines starting with "穿戴后" are worn effects;
	 * any other line is ignored.
	 */
	public static void xxcl(String nr, HashMap<String, Long> kcmp, Player p) {
		if (nr.startsWith("攻击时")) {
			gjs(nr, p);
		} else if (nr.startsWith("穿戴后")) {
			cdh(nr, kcmp);
		}
	}

	/**
	 * The effect text runs from after the first "成" up to the next "效". The first hostilityBuff
	 * key found inside it picks the effect, so map order decides when several keys match.
	 */
	public static void gjs(String nr, Player p) {
		String sjfx = nr.split("成")[1].split("效")[0];
		for (String key : Nmain.hostilityBuff.keySet()) {
			if (sjfx.contains(key)) {
				jybpd(sjfx, key, p, nr);
				break;
			}
		}
	}

	/**
	 * The level is the number after the key: segment "K3" with key "K" gives 3. The chance lies
	 * between "时" and "对", and the duration between "续" and "秒". Any non-numeric part makes
	 * parseLong throw NumberFormatException.
	 */
	public static void jybpd(String oldLore, String knownLore, Player p, String nr) {
		long level = Long.parseLong(oldLore.substring(knownLore.length()));
		String effect = knownLore;
		long gailv = Long.parseLong(nr.split("时")[1].split("对")[0]);
		long chixu = Long.parseLong(nr.split("续")[1].split("秒")[0]);
		PotionEffectType pe = Nmain.hostilityBuff.get(effect);
		if (PlayerInfoMapC.get(p.getName()) == null)
			PlayerInfoMapC.put(p.getName(), new PlayerProperty());
		PlayerProperty pp = PlayerInfoMapC.get(p.getName());
		ArrayList<EffectHostile> didui = pp.getDidui();
		if (didui == null)
			didui = new ArrayList<EffectHostile>();
		// A same-name entry with a lower level stays in the list, and the new, higher entry is
		// added beside it.
		for (EffectHostile sh : didui) {
			if (sh.getName().equals(effect))
				if (sh.getLevel() > level)
					return;
				else if (sh.getLevel() == level)
					return;
		}
		EffectHostile ad = new EffectHostile();
		ad.setLevel((int) level);
		ad.setName(effect);
		ad.setPotionEffectType(pe);
		ad.setTime((int) chixu);
		ad.setProbability((int) gailv);
		didui.add(ad);
		// Storing back is needed when didui was null, because the new list is not yet held by the
		// property.
		pp.setDidui(didui);
	}

	/**
	 * Same layout as gjs, but the effect text follows "得" and only selfBuff keys match.
	 */
	public static void cdh(String nr, HashMap<String, Long> kcmp) {
		String sjfx = nr.split("得")[1].split("效")[0];
		for (String key : Nmain.selfBuff.keySet()) {
			if (sjfx.contains(key)) {
				fzpd(sjfx, key, kcmp);
				break;
			}
		}
	}

	/**
	 * Keeps the highest level per effect: levels 2 then 3 store 3, and levels 3 then 2 keep 3.
	 */
	public static void fzpd(String oldLore, String knownLore, HashMap<String, Long> kcmp) {
		long level = Long.parseLong(oldLore.substring(knownLore.length()));
		String effect = knownLore;
		if (kcmp.get(effect) == null) {
			kcmp.put(effect, level);
		} else if (kcmp.get(effect) < level) {
			kcmp.put(effect, level);
		}
	}

	/**
	 * 副手处理
	 * 
	 * @param itemstack
	 */
	public static void offhand(ItemStack itemstack, String PlayerName, int pd, Player p) {
		// Only items tagged "副手" on the first or second lore line give stats; for any other item
		// the player is warned and nothing is added or removed.
		if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null
				|| itemstack.getItemMeta().getLore().size() < 2)
			return;
		String lores = itemstack.getItemMeta().getLore().get(0), lores2 = itemstack.getItemMeta().getLore().get(1);
		if (lores.contains("副手")) {
			dealItem(itemstack, PlayerName, pd);
		} else if(lores2.contains("副手")){
			dealItem(itemstack, PlayerName, pd);
		} else{
			p.sendMessage("§c[§4§l警告§c]§4§l 错误的副手武器，将无法附加属性");
		}
	}

	/**
	 * 物品处理 有Lore物品
	 * 
	 * @param itemstack
	 */
	public static void dealItem(ItemStack itemstack, String PlayerName, int pd) {
		// removeColour turns "§a伤害: +10%" into "伤害:10", giving label "伤害" and value "10". Lines
		// without ":" are skipped, and text after a second ":" is dropped.
		if (PlayerInfoMapC.get(PlayerName) == null)
			PlayerInfoMapC.put(PlayerName, new PlayerProperty());
		if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null)
			return;
		List<String> lorelist = itemstack.getItemMeta().getLore();
		for (String s : lorelist) {
			String lorestring = removeColour(s);
			String loresp[] = lorestring.split(":");
			if (loresp.length == 1)
				continue;
			String LoreText = null;
			// 获取属性的Lore文本判断
			for (Map.Entry<String, List<String>> entry : Nmain.LoreDamageInfo.entrySet()) {
				List<String> ls = entry.getValue();
				for (String l : ls) {
					// The break leaves only the inner loop, so a label listed under several stats
					// ends with the last key visited.
					if (l.equals(loresp[0])) {
						LoreText = entry.getKey();
						break;
					}
				}
			}
			if (LoreText == null)
				continue;
			dealInfo(LoreText, PlayerName, loresp[1], pd);
		}
	}

	/**
	 * For "huit" the value is a suit name and its piece count moves by one. Suit bonuses are
	 * applied by calling dealInfo again with each key and value of a tier's infoLore.
	 */
	public static void dealInfo(String LoreText, String PlayerName, String sLore, int dy) {
		if (PlayerInfoMapC.get(PlayerName) == null)
			PlayerInfoMapC.put(PlayerName, new PlayerProperty());
		PlayerProperty pp = PlayerInfoMapC.get(PlayerName);
		switch (LoreText) {
			// The stats go through LoreDeal, which applies the player's weakens.
			default:
				LoreDeal.dealSwitch(PlayerName, LoreText, pp, sLore, dy);
				break;
			// 套装设计
			case "huit":
				int old = pp.getHuit(sLore);
				if (dy == 1) {
					pp.addHuit(sLore);
				} else {
					pp.reduceHuit(sLore);
				}
				int yeal = pp.getHuit(sLore);
				if (yeal == old) {
					break;
				}
				// suitInfo maps a piece count to the bonuses reached at that count.
				HashMap<Long, SuitEntity> suitInfo = Nmain.suitConfig.suitLore.get(sLore);
				if (suitInfo == null)
					break;
				// Going up swaps bonuses only when the new count is itself a tier: the highest
				// tier at or below the old count is removed, then the new tier applied. With tiers
				// 2 and 4, going 3 to 4 swaps tier 2 for tier 4, while 2 to 3 changes nothing.
				if (yeal > old) {
					if (suitInfo.get((long) yeal) == null)
						break;
					SuitEntity oldinfo = null;
					for (int i = old; i > 0; i--) {
						oldinfo = suitInfo.get((long) i);
						if (oldinfo != null && oldinfo.infoLore != null)
							break;
					}
					if (oldinfo != null)
						for (String key : oldinfo.infoLore.keySet())
							dealInfo(key, PlayerName, oldinfo.infoLore.get(key), 0);
					SuitEntity info = suitInfo.get((long) yeal);
					for (String key : info.infoLore.keySet())
						dealInfo(key, PlayerName, info.infoLore.get(key), 1);
				}
				// Going down removes the highest tier at or below the old count and applies the
				// highest at or below the new one; with tiers 2 and 4, going 4 to 3 swaps tier 4
				// for tier 2.
				if (old > yeal) {
					SuitEntity oldinfo = null;
					// 找出旧件数下生效的套装属性并移除
					for (int i = old; i > 0; i--) {
						oldinfo = suitInfo.get((long) i);
						if (oldinfo != null && oldinfo.infoLore != null)
							break;
					}
					if (oldinfo != null)
						for (String key : oldinfo.infoLore.keySet())
							dealInfo(key, PlayerName, oldinfo.infoLore.get(key), 0);
					oldinfo = null;
					for (int i = yeal; i > 0; i--) {
						oldinfo = suitInfo.get((long) i);
						if (oldinfo != null && oldinfo.infoLore != null)
							break;
					}
					if (oldinfo != null)
						for (String key : oldinfo.infoLore.keySet())
							dealInfo(key, PlayerName, oldinfo.infoLore.get(key), 1);
				}
				break;
		}
		PlayerInfoMapC.put(PlayerName, pp);
	}

	/**
	 * 将技能字符串转换为数字生效数字
	 */
	public static double customJ(double value1, String value2, int pd) {
		// 10 with "2.5" and pd 1 gives 12.5; pd 0 would give 7.5.
		if (pd == 0)
			return value1 - Double.parseDouble(value2);
		else
			return value1 + Double.parseDouble(value2);
	}

	/**
	 * 删除字符串指定字符
	 */
	public static String removeColour(String string) {
		// "§c+5 %" becomes "5".
		string = string.replaceAll(" ", "").replace("+", "").replace("%", "");
		string = string.replace("+", "");
		string = string.replaceAll("%", "");
		return string.replaceAll("§[a-zA-Z0-9]", "");
	}
}
