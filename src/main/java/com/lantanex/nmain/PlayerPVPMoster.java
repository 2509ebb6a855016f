/*
 * Listens for entity-on-entity damage and rewrites it using stat bundles, covering both a monster
 * hitting a player and a player (directly or by arrow) hitting a monster. Player stats come from
 * PlayerInfoMapC by player name. Monster stats are rebuilt on every hit by feeding each equipment
 * slot into MonsterDeal.Deal over a fresh PlayerProperty. Both handlers run at HIGHEST priority
 * and hand non-monster cases to NpcModeMonster. Player attacks go through dodge, base damage,
 * crit, vampire heal and armour in that order, and the result is added to the event's damage.
 */
package com.lantanex.nmain;

import com.lantanex.nmain.monster.MonsterDeal;
import com.lantanex.nmain.monster.NpcModeMonster;
import com.lantanex.resolve.Utils;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerPVPMoster implements Listener {

	public Nmain nmain;

	public PlayerPVPMoster(Nmain nmain) {
		this.nmain = nmain;
	}

	public static void VampireSkills(Player damagerPlayer) {
		// 吸血技能
		PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName());
		// A zero chance returns before any roll, heal or message.
		if (damagerPlayerpp.getSUckCance() == 0) {
			return;
		}

		// The roll 1 + random*100 lies in [1,101), so a chance of 50 succeeds about half the time
		// and 100 fails only on rolls above 100.
		if (damagerPlayerpp.getSuckBlood() != 0 && damagerPlayerpp.getSUckCance() >= 1 + Math.random() * 100) {

			// The heal is SuckBlood capped at missing health, e.g. max 20, health 15, SuckBlood 8
			// gives a difference of 5, so health is set to 20.
			double difference = damagerPlayer.getMaxHealth() - damagerPlayer.getHealth();
			if (damagerPlayerpp.getSuckBlood() <= difference) {
				damagerPlayer.setHealth(damagerPlayer.getHealth() + damagerPlayerpp.getSuckBlood());
			} else {
				damagerPlayer.setHealth(damagerPlayer.getMaxHealth());
			}

			if (damagerPlayerpp.getSUckCance() != 0 || damagerPlayerpp.getSuckBlood() == 0) {
				damagerPlayer
						.sendMessage("§5[§4§l信息§5] §a触发吸血，恢复生命:" + Utils.toStr(damagerPlayerpp.getSuckBlood()));
			}
		}
	}

	@EventHandler(priority =  EventPriority.HIGHEST)
	public void PlayerPvpNpcCont(EntityDamageByEntityEvent evt) {
		if (!(evt.getEntity() instanceof Player)) {
			return;
		} // 受方不是玩家则忽略

		// Only attackers of type Monster are handled here, and every other attacker of a player
		// goes to NpcModeMonster.
		if (!(evt.getDamager() instanceof Monster)) {
			NpcModeMonster.PlayerPvpNpcCont(evt);
			return;
		}
		Monster monster = (Monster) evt.getDamager();

		PlayerProperty damagerPlayerpp = getEquipProperty(monster);
		Player bruisePlayer = (Player) evt.getEntity();
		PlayerProperty bruisePlayerpp = PlayerInfoMapC.get(bruisePlayer.getName());
		double suiji = bruisePlayerpp.getDodge();// 闪避率
		// The defender's Dodge is rolled first and the attack is cancelled only if the monster's
		// HitDodge roll then fails, so a hit roll can override a successful dodge.
		if (suiji >= 1 + Math.random() * 100) {// 随机判定是否闪避
			if (damagerPlayerpp.getHitDodge() < 1 + Math.random() * 100) {
				bruisePlayer.sendMessage("§5[§4§l信息§5] §c你触发了闪避.逃过攻击");
				evt.setCancelled(true); // 完美闪避成功
				return;
			} else { // 攻击方触发命中,闪避无效
				bruisePlayer.sendMessage("§5[§4§l信息§5] §c你触发闪避,但对方触发命中,你仍被攻击.");
			}
		}
		// Strength is subtracted flat before armour scales the rest by Armour/500, e.g. 30 damage,
		// Strength 10, Armour 100 gives 20 - 20*100/500 = 16.
		double Damage = evt.getDamage() - bruisePlayerpp.getStrength();// 防穿透值
		Damage = Damage - ((Damage * bruisePlayerpp.getArmour()) / 500);
		if (Damage <= 0) {
			Damage = 0;
		} // 伤害不低于0
		evt.setDamage(Damage);

	}

	@EventHandler(priority =  EventPriority.HIGHEST)
	public void pvp(EntityDamageByEntityEvent evt) {
		// Only player melee or player-shot arrows against a non-player pass this check.
		if (!isPlayerToNonPlayer(evt)) {
			return;
		} // 判断伤害是否是玩家对非玩家的
		if (!(evt.getEntity() instanceof Monster)) {
			NpcModeMonster.npcPVPcont(evt);
			return;
		}
		Player damagerPlayer = getDamagePlayer(evt); // 获取攻方玩家对象
		PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName()); // 获取攻击方属性
		Monster monster = (Monster) evt.getEntity();

		PlayerProperty bruisePlayerpp =  getEquipProperty(monster);

		// A dodge that is not countered cancels the event and stops all later steps, including the
		// vampire heal.
		if(shanbi(evt,bruisePlayerpp,damagerPlayerpp,damagerPlayer)){return;}

		double Damage = getDamage(damagerPlayerpp, evt, damagerPlayer);// 获取基础伤害

		Damage = baoji(Damage, evt, bruisePlayerpp, damagerPlayerpp, damagerPlayer);

		// The heal runs once the dodge is passed, whatever the final damage turns out to be.
		VampireSkills(damagerPlayer);// 吸血技能

		Damage = Damage - (Damage * bruisePlayerpp.getArmour()) / 500;// 计算被防御减免

		if (Damage <= 0) {
			Damage = 0;
		} // 伤害不低于0

		// The computed value is added to the event's own damage instead of replacing it, e.g.
		// event 5 plus computed 16 sets 21.
		evt.setDamage(evt.getDamage() + Damage);
	}
	
	public double baoji(double Damage,EntityDamageByEntityEvent evt,PlayerProperty bruisePlayerpp, PlayerProperty damagerPlayerpp, Player damagerPlayer){
				// A crit removes ResistMultiple percent of the crit bonus, capped at 100, e.g.
				// crit 40 with resist 25 adds 40 - 10 = 30, and resist 100 adds nothing.
				double CriticalDamage = DamageListener.getCriticalDamage(Damage, damagerPlayerpp);// 获取暴击伤害,未暴击为-1
				if (CriticalDamage != -1 && bruisePlayerpp.getResistMultiple() != 0) {
					double ca = bruisePlayerpp.getResistMultiple();
					if (bruisePlayerpp.getResistMultiple() >= 100) {
						ca = 100;
					}
					if (ca == 100) {
						damagerPlayer.sendMessage("§5[§4§l信息§5] §f你触发了暴击, 但对方抵暴100%，它只受到了基础伤害：" + Utils.toStr(Damage));
					} else {
						damagerPlayer.sendMessage("§5[§4§l信息§5] §f你触发暴击:§f§l" + Utils.toStr(Damage + CriticalDamage)
								+ ",§a对方抵暴:§f§l" + Utils.toStr(CriticalDamage * (ca / 100)) + "伤害");
					}
					Damage = Damage + (CriticalDamage - (CriticalDamage * (ca / 100)));// 伤害加上暴击伤害
				} else if (CriticalDamage != -1) {// 无暴击抵抗方
					Damage = Damage + CriticalDamage;
					damagerPlayer.sendMessage("§5[§4§l信息§5] §f你触发了暴击伤害:§f§l" + Utils.toStr(Damage));
				}
			return Damage;
	}
	
	public boolean shanbi(EntityDamageByEntityEvent evt,PlayerProperty bruisePlayerpp, PlayerProperty damagerPlayerpp, Player damagerPlayer){
		double suiji = bruisePlayerpp.getDodge();// 闪避率
		if (suiji >= 1 + Math.random() * 100) {// 随机判定是否闪避
			if (damagerPlayerpp.getHitDodge() < 1 + Math.random() * 100) {
				damagerPlayer.sendMessage("§5[§4§l信息§5] §c对方触发了闪避，攻击失效");
				evt.setCancelled(true); // 完美闪避成功
				return true;
			} else { // 攻击方触发命中,闪避无效
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a对方触发了闪避，你触发了命中，攻击成功");
			}
		}
		return false;
	}
	
	
	/**
	 * A new PlayerProperty is filled from all six slots on each call, so monster stats always
	 * reflect current equipment and nothing is cached.
	 */
	public PlayerProperty getEquipProperty(Monster monster){
		PlayerProperty playerProperty = new PlayerProperty();

		MonsterDeal.Deal(monster.getEquipment().getChestplate(), playerProperty, 1);
		MonsterDeal.Deal(monster.getEquipment().getBoots(), playerProperty, 1);
		MonsterDeal.Deal(monster.getEquipment().getHelmet(), playerProperty, 1);
		MonsterDeal.Deal(monster.getEquipment().getLeggings(), playerProperty, 1);
		MonsterDeal.Deal(monster.getEquipment().getItemInOffHand(), playerProperty, 1);
		MonsterDeal.Deal(monster.getEquipment().getItemInMainHand(), playerProperty, 1);
		return playerProperty;
	}
	public Double getDamage(PlayerProperty damagerPlayerpp,EntityDamageByEntityEvent evt,Player damagerPlayer){
		double Damage =  DamageListener.getBasicsDamage(damagerPlayerpp);
		// Melee hits with an item whose first or second lore line contains 弓箭 deal a third of base
		// damage, e.g. 30 becomes 10, and the lore must have at least two lines for the check to
		// run.
		if (!(evt.getDamager() instanceof Arrow)) {// 攻击方不为箭时,判断手持物品是否为弓箭
			ItemStack itemstack = damagerPlayer.getItemInHand();
			if (itemstack != null && itemstack.getItemMeta() != null && itemstack.getItemMeta().getLore() != null && itemstack.getItemMeta().getLore().size() >= 2) {
				String lores = itemstack.getItemMeta().getLore().get(0);
				String lores2 = itemstack.getItemMeta().getLore().get(1);
				if (lores.contains("弓箭")) {
					Damage = Damage / 3;
				} // 是弓箭,伤害除以3
				else if (lores2.contains("弓箭")) {
					Damage = Damage / 3;
				} // 是弓箭,伤害除以3
			}
		}
		return Damage;
	}

	/**
	 * Call only after isPlayerToNonPlayer has passed. Any damager that is not a Player is cast to Arrow, and
	 * its shooter to Player.
	 */
	public Player getDamagePlayer(EntityDamageByEntityEvent evt) {
		Player damagerPlayer = null;
		if (evt.getDamager() instanceof Player) {
			damagerPlayer = (Player) evt.getDamager();// 获取攻方玩家对象
		} else {
			Arrow arrow = (Arrow) evt.getDamager();
			damagerPlayer = (Player) arrow.getShooter();
		}
		return damagerPlayer;
	}

	public boolean isPlayerToNonPlayer(EntityDamageByEntityEvent evt) {
		// A player-shot arrow or a player attacker adds one (they cannot both hold), and a
		// non-player victim adds one, so a count of 2 means a player-origin attack on a
		// non-player.
		int i = 0;
		if (evt.getDamager() instanceof Arrow) {
			Arrow arrow = (Arrow) evt.getDamager();// 判断箭是否由玩家射出
			if (arrow.getShooter() instanceof Player) {
				++i;
			}
		}
		if (evt.getDamager() instanceof Player) {
			++i;
		} // 判断攻击方是否是玩家
		if (!(evt.getEntity() instanceof Player)) {
			++i;
		} // 判断受方是否不是玩家
		return i == 2;
	}

}
