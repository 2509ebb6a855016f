/*
 * Handles player-versus-player hits, melee or by a player's arrow, by layering custom stats from
 * each player's PlayerProperty onto the damage Bukkit already computed. pvpCont runs the chain: a
 * dodge roll that the attacker's hit roll can override, a random base damage, a crit bonus cut by
 * the target's resist, armour reduction, scaling into the event's damage, then a class-counter
 * bonus from getFinalDamage. pvpContBuff separately rolls the attacker's hostile potion effects
 * onto the target, and npcPVPcontA passes the attacker's held items to EventDeal.changeItem on any
 * hit. Every random roll compares a percentage stat against a value in [1, 101).
 */
package com.lantanex.nmain;

import com.lantanex.nmain.stuff.EntityStuff;
import com.lantanex.nmain.stuff.MainStuff;
import com.lantanex.nmain.stuff.MainStuffList;
import com.lantanex.resolve.Utils;

import java.util.ArrayList;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class DamageListener implements Listener {

	/**
	 * Plugin instance, used only to reach eventdeal when a player's stats must be built on demand.
	 */
	public Nmain nmain;
	public DamageListener(Nmain nmain) {
		this.nmain = nmain;
	}
	
	/**
	 * Picks a uniform random value between the attacker's min and max damage, so min 10 and max 20
	 * gives a result in [10, 20); equal bounds return that value directly.
	 */
	public static double getBasicsDamage(PlayerProperty Playerpp) {
		// 计算基础伤害 
		if(Playerpp.getMinDamage() == Playerpp.getMaxDamage())return Playerpp.getMaxDamage(); 
		return (Playerpp.getMinDamage() + (Math.random() * (Playerpp.getMaxDamage() - Playerpp.getMinDamage()))); 		
	}
	
	/**
	 * Returns -1 as a no-crit sentinel, otherwise only the extra crit damage, not the total:
	 * damage 200 with multiple 50 gives 100, which pvpCont adds to the base.
	 */
	public static double getCriticalDamage(double Damage,PlayerProperty Playerpp) {
		//计算暴击伤害
		if(!(Playerpp.getCritChance() >= 1 + Math.random() * 100))return -1; 
		//大于则算法 攻击力*爆击倍数 结果除100 + 基础攻击力 = 总伤害 
		return Damage * Playerpp.getCritMultiple() / 100;
	}
	
	/**
	 * Heals the attacker by their flat SuckBlood amount when their suck chance rolls, capped at
	 * max health: at 18 of 20 health with SuckBlood 5 the player is set to 20. It reads the
	 * attacker's stored properties, so they must already be loaded, as pvpCont ensures before
	 * calling it.
	 */
	public static void VampireSkills(Player damagerPlayer) {
		//执行技能
		PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName());
		if(damagerPlayerpp.getSUckCance() == 0)return;
		if(damagerPlayerpp.getSuckBlood()!=0) {
			if(damagerPlayerpp.getSUckCance() >= 1 + Math.random() * 100) {
				double difference = damagerPlayer.getMaxHealth() - damagerPlayer.getHealth();
				if(damagerPlayerpp.getSuckBlood() <= difference)damagerPlayer.setHealth(damagerPlayer.getHealth() + damagerPlayerpp.getSuckBlood());
				else damagerPlayer.setHealth(damagerPlayer.getMaxHealth());
				if(damagerPlayerpp.getSUckCance() != 0 || damagerPlayerpp.getSuckBlood() == 0)damagerPlayer.sendMessage("§5[§4§l信息§5] §a你触发了吸血，恢复生命:" + Utils.toStr(damagerPlayerpp.getSuckBlood()));
			}
		}
	}
	
	public void PlayerDamage(Player p) {
		// Stats are built 5 s after joining; a hit before that builds them now.
		if(PlayerInfoMapC.get(p.getName()) == null)nmain.eventdeal.getPlayerProperty(p);
	}
	
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void pvpCont(EntityDamageByEntityEvent evt) {
		// 仅处理玩家或玩家射出的箭攻击玩家 
		int i = 0;
		// Sets i only for a player target hit by a player-shot arrow or directly by a player;
		// every other pair of entities is ignored.
		if(evt.getEntity() instanceof Player && evt.getDamager() instanceof Arrow) {
			Arrow arrow = (Arrow) evt.getDamager();
			if(arrow.getShooter() instanceof Player)i = 1;
		}
		if(evt.getEntity() instanceof Player && evt.getDamager() instanceof Player)i = 1;
		if(evt.isCancelled())return;
		if(i == 0)return;
		
		Player bruisePlayer = (Player) evt.getEntity();//受伤害的玩家 
		Player damagerPlayer = null;//攻击者玩家 
		
		if(evt.getDamager() instanceof Arrow){
			Arrow arrow = (Arrow) evt.getDamager();
			// The shooter is a Player here, because i was set for arrows only in that case.
			damagerPlayer = (Player) arrow.getShooter();
		}else {
			damagerPlayer = (Player) evt.getDamager();
		}
		//以上onPvp事件中获取被攻击玩家与攻击玩家 Player类型 
		
		PlayerDamage(bruisePlayer);
		PlayerDamage(damagerPlayer);
		
		// Both lookups rely on the PlayerDamage calls above having built any missing entry.
		PlayerProperty bruisePlayerpp = PlayerInfoMapC.get(bruisePlayer.getName());
		PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName());
		//以上获取双方属性类 
		
		//闪避 
		double suiji = bruisePlayerpp.getDodge();
		
		// The roll falls in [1, 101), so a dodge of 30 passes about 29% of the time; the
		// attacker's hit stat then gets its own roll that can override the dodge.
		if(suiji >= 1 + Math.random() * 100) {
			//对方触发命中则闪避失效 
			if(damagerPlayerpp.getHitDodge() >= 1 + Math.random() * 100) {
				bruisePlayer.sendMessage("§5[§4§l信息§5] §a你触发了闪避，对方触发了命中，闪避失效");
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a对方触发了闪避，你触发了命中，攻击成功");
			}else {
				bruisePlayer.sendMessage("§5[§4§l信息§5] §a闪避触发，无视了对方的攻击");
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a对方触发了闪避，攻击失效");
				evt.setCancelled(true);
				return;
			}
		}

		//基础伤害 
		double Damage = getBasicsDamage(damagerPlayerpp);
		// Melee only: if the held item's first or second lore line contains "弓箭", base damage is
		// cut to a third, e.g. 90 becomes 30; arrow hits keep the full value.
		if(!(evt.getDamager() instanceof Arrow)) {
			ItemStack itemstack = damagerPlayer.getItemInHand();
			if(itemstack != null) {
				if(itemstack.getItemMeta() != null) {
					if(itemstack.getItemMeta().getLore() != null) {
						if(itemstack.getItemMeta().getLore().size() >= 2) {
							String lores = itemstack.getItemMeta().getLore().get(0);
							String lores2 = itemstack.getItemMeta().getLore().get(1);
							if(lores.contains("弓箭")) {
								Damage = Damage / 3;
							}else if(lores2.contains("弓箭")) {
								Damage = Damage / 3;
							}
						}
					}	
				}	
			}
		}
		
		
		double CriticalDamage = getCriticalDamage(Damage,damagerPlayerpp);
		
		
		// Resist removes that percentage of the crit bonus, capped at 100: a crit of 100 against
		// resist 40 leaves 60 added to the base, while resist 100 or more leaves only base damage.
		if(CriticalDamage != -1 && bruisePlayerpp.getResistMultiple() != 0) {
			double ca = bruisePlayerpp.getResistMultiple();
			if(bruisePlayerpp.getResistMultiple() >= 100) {ca = 100;}
			if(ca == 100) {
				bruisePlayer.sendMessage("§5[§4§l信息§5] §a你的抵暴100%，完全抵抗了对方暴伤，只受到了基础伤害: " + Utils.toStr(Damage));
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a对方抵暴100%，完全抵抗了你的暴伤，他只受到了基础伤害：" + Utils.toStr(Damage));
			}else {
				bruisePlayer.sendMessage("§5[§4§l信息§5] §a对方触发了暴击伤害:§f§l" + Utils.toStr(Damage + CriticalDamage) + "§a你抵抗爆伤:§f§l" + Utils.toStr((CriticalDamage*(ca/100))) + "伤害");
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a你触发了暴击伤害:§f§l" + Utils.toStr(Damage + CriticalDamage) +",§a对方抵抗暴伤:§f§l" + Utils.toStr((CriticalDamage*(ca/100))) + "伤害");
			}
			double SpareCriticalDamage = CriticalDamage - (CriticalDamage * (ca / 100));
			Damage = Damage + SpareCriticalDamage;
		}else {
			if(CriticalDamage != -1) {
				Damage = Damage + CriticalDamage;
				damagerPlayer.sendMessage("§5[§4§l信息§5] §a你触发了暴击伤害:§f§l" + Utils.toStr(Damage));
			}
		}
		//吸血 
		VampireSkills(damagerPlayer);
		//以下计算最终伤害 调整基础给爆伤合成，开始计算护甲减伤 护甲500减少100%  抗伤越高减伤越高 
		double HJ = bruisePlayerpp.getArmour();
		// Armour reduces damage linearly, with 500 cancelling all of it: damage 280 against armour
		// 250 becomes 140. Armour above 500 would make it negative, hence the clamp to 0 below.
		Damage = Damage - (Damage * HJ / 500);
		Damage = Damage /14;
		if(Damage <= 0) {Damage = 0;}
		// The custom damage is scaled down and added on top of Bukkit's own damage rather than
		// replacing it: 140 becomes 10 after /14 and /2, so an event damage of 6 becomes 16 before
		// the class bonus.
		double finalDamage = evt.getDamage() + (Damage / 2);
		finalDamage = getFinalDamage(bruisePlayer, damagerPlayer, finalDamage);
		evt.setDamage(finalDamage);
	}
	
	/**
	 * Adds a class-counter bonus only when both players have a class other than 无职业 and the
	 * attacker's base class counters the target's; otherwise damage comes back unchanged. rate is
	 * a whole percentage looked up by the attacker's class level and divided by 100.0 so it is not
	 * truncated: rate 30 turns 16 into 20.8.
	 */
	public double getFinalDamage(Player bruisePlayer,Player damagerPlayer,double damage) {
		
		String damagePlayerStuffName = MainStuff.OnPlayerStuffList.get(damagerPlayer.getName());
		if(damagePlayerStuffName == null || damagePlayerStuffName.equals("无职业"))return damage;
		String bruisePlayerStuffName = MainStuff.OnPlayerStuffList.get(bruisePlayer.getName());
		if(bruisePlayerStuffName == null || bruisePlayerStuffName.equals("无职业"))return damage;
		EntityStuff DentityStuff = MainStuffList.StuffList.get(damagePlayerStuffName);
		EntityStuff BentityStuff = MainStuffList.StuffList.get(bruisePlayerStuffName);
		//职业克制伤害 基础剑士克基础骑士
		//基础弓箭手克基础剑士
		//基础骑士克基础弓箭手
		int rate=0;
		if(DentityStuff.getBasisStuff().equals("基础剑士"))rate = MainStuffList.StuffBuffJianShi.get(DentityStuff.getStuffLevel());
		if(DentityStuff.getBasisStuff().equals("基础弓箭手"))rate = MainStuffList.StuffBuffGongJianShou.get(DentityStuff.getStuffLevel());
		if(DentityStuff.getBasisStuff().equals("基础骑士"))rate = MainStuffList.StuffBuffQiShi.get(DentityStuff.getStuffLevel());
		if(DentityStuff.getBasisStuff().equals("基础剑士")) {
			if(BentityStuff.getBasisStuff().equals("基础骑士")){
				senden(bruisePlayer, damagerPlayer, rate);
				return damage + (damage * (rate / 100.0));
			}else {
				return damage;
			}
		}else if(DentityStuff.getBasisStuff().equals("基础弓箭手")) {
			if(BentityStuff.getBasisStuff().equals("基础剑士")){
				// For a base archer at level 2 or higher the bonus is 25 points lower, e.g. a
				// table rate of 40 gives 15%, and the message shows the same reduced value.
				senden(bruisePlayer, damagerPlayer, DentityStuff.getStuffLevel() >= 2 ? rate - 25 : rate);
				if(DentityStuff.getStuffLevel() >= 2) {
					rate = (rate-25);
					return damage + (damage * (rate / 100.0));
				}else {
					return damage + (damage * (rate / 100.0));
				}
				
			}else {
				return damage;
			}
		}else if(DentityStuff.getBasisStuff().equals("基础骑士")) {
			if(BentityStuff.getBasisStuff().equals("基础弓箭手")){
				senden(bruisePlayer, damagerPlayer, rate);
				return damage + (damage * (rate / 100.0));
			}else {
				return damage;
			}
		}
		return damage;
	}
	
	/**
	 * Tells both players the bonus percentage that getFinalDamage applies.
	 */
	public void senden(Player bruisePlayer,Player damagerPlayer,double rate) {
		damagerPlayer.sendMessage("§8[§4§l信息§8] §a你的职业,克制对方职业,再次额外附加" + Utils.toStr(rate) + "%伤害");
		bruisePlayer.sendMessage("§8[§4§l信息§8] §a你被克制职业攻击,再次额外遭受" + Utils.toStr(rate) + "%伤害");
	}
	
	
	/**
	 * Uses the same player-only filter as pvpCont, then rolls the attacker's hostile effects onto
	 * the target.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void pvpContBuff(EntityDamageByEntityEvent evt) {
		// 仅处理玩家或玩家射出的箭攻击玩家 
		int i = 0;
		if(evt.getEntity() instanceof Player && evt.getDamager() instanceof Arrow) {
			Arrow arrow = (Arrow) evt.getDamager();
			if(arrow.getShooter() instanceof Player)i = 1;
		}
		if(evt.getEntity() instanceof Player && evt.getDamager() instanceof Player)i = 1;
		if(evt.isCancelled())return;
		if(i == 0)return;
		
		Player bruisePlayer = (Player) evt.getEntity();//受伤害的玩家 
		Player damagerPlayer = null;//攻击者玩家 
		
		if(evt.getDamager() instanceof Arrow){
			Arrow arrow = (Arrow) evt.getDamager();
			damagerPlayer = (Player) arrow.getShooter();
		}else {
			damagerPlayer = (Player) evt.getDamager();
		}
		//以上onPvp事件中获取被攻击玩家与攻击玩家 Player类型 
		
		PlayerInfoMapC.get(bruisePlayer.getName());
		PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName());
		if(damagerPlayerpp.getDidui() == null)return;
		ArrayList<EffectHostile> didui = damagerPlayerpp.getDidui();
		// One roll is shared by all effects, so every effect whose probability reaches it fires
		// together: with a roll of 40, effects at 50 and 60 both apply.
		double sjs = 1 + Math.random() * 100;
		for(EffectHostile eh:didui) {
			if(eh.getProbability() >= sjs) {
				damagerPlayer.sendMessage("§c[§4§l信息§c] §6你触发了"+eh.getName()+eh.getLevel()+"效果对敌人持续" + eh.getTime() + "秒");
				bruisePlayer.sendMessage("§c[§4§l信息§c] §6对方触发了"+eh.getName()+eh.getLevel()+"效果对你持续" + eh.getTime() + "秒");
				// Removing first lets the new effect replace any existing one of the same type.
				// Duration is seconds times 20 ticks and the amplifier is level minus 1, so level
				// 2 for 5 seconds becomes amplifier 1 for 100 ticks.
				bruisePlayer.removePotionEffect(eh.getPotionEffectType());
				bruisePlayer.addPotionEffect(new PotionEffect(eh.getPotionEffectType(), eh.getTime()*20, eh.level-1));
			}
		}
	}
	
	
	
	@EventHandler
	public void npcPVPcontA(EntityDamageByEntityEvent evt) {
		// This runs for any target and whether or not the event is cancelled. It passes both held
		// items to changeItem.
		if(!(evt.getDamager() instanceof Player))return;
		Player p = (Player) evt.getDamager();
		ItemStack it=p.getInventory().getItemInMainHand();  
		ItemStack ict=p.getInventory().getItemInOffHand();  
		EventDeal.changeItem(it, p, "未绑定-攻击后绑定");
		EventDeal.changeItem(ict, p, "未绑定-攻击后绑定");
	}
	
}
