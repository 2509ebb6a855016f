package com.lantanex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 26-28, 32 and 35: stats from lore and the damage rules between players and monsters. */
public class CombatTest {

	/** Job 26 on joining, 100 ticks later on the server's own thread. */
	@Test
	public void statsAreBuiltFiveSecondsAfterJoining() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4血量: 10\"", "food Steve 5");
		assertTrue(play.run("tick 99", "show Steve").contains("health 20.0/20.0"));
		String later = play.run("tick 1", "show Steve");
		assertTrue(later.contains("health 30.0/30.0"));
		assertTrue(later.contains("food 20,"));
	}

	/** Job 26: respawn, held slot, moving, dropping and closing the inventory rebuild the stats. */
	@Test
	public void statsFollowTheGearAsItChanges() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4血量: 10\"");
		assertTrue(play.run("respawn Steve", "show Steve").contains("health 30.0/30.0"));
		play.run("give Steve 1 DIAMOND_SWORD 1 \"§a剑\" \"§4血量: 5\" \"§b移动速度: 300\"");
		assertTrue(play.run("hold Steve 1", "show Steve").contains("health 30.0/35.0"));
		assertTrue(play.run("move Steve", "show Steve").contains("walk speed 0.3,"));
		assertTrue(play.run("drop Steve", "show Steve").contains("health 30.0/30.0"));
		assertTrue(play.run("move Steve", "show Steve").contains("walk speed 0.2,"));
		play.run("give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4血量: 20\"");
		assertTrue(play.run("close Steve", "show Steve").contains("health 30.0/40.0"));
	}

	/** Job 26: a refused drop of a bound item leaves its stats on the player. */
	@Test
	public void aRefusedDropKeepsTheBoundItemsStats() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§e已绑定\" \"§4血量: 8\"", "interact Steve right", "drop Steve");
		assertTrue(play.run("show Steve").contains("health 20.0/28.0"));
	}

	/** Job 26: medals give lasting effects (穿戴后) while worn. */
	@Test
	public void medalsGiveLastingEffectsWhileWorn() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve 35 NETHER_STAR 1 \"§6勋章\" \"§61号勋章\" \"§a穿戴后获得速度2效果\"", "interact Steve right");
		assertTrue(play.run("show Steve").contains("effects [SPEED:1x1000000]"));
		play.run("give Steve 35 STONE 1", "interact Steve right");
		assertTrue(play.run("show Steve").contains("effects []"));
	}

	/**
	 * Job 27, every roll made certain: Alex dodges and Steve hits through it; Steve's 140 base
	 * crits (+140), Alex resists half of it, Steve heals 5, armour 250 halves 210 to 105, /14 is
	 * 7.5, half of it on top of 4 is 7.75, and a swordsman against a knight deals 50% more.
	 */
	@Test
	public void pvpRollsDodgeCritLifestealArmourClassCounterAndOnHitEffects() throws Exception {
		Play play = new Play();
		play.run("join Steve", "join Alex", "console lno setzy Steve 基础剑士", "console lno setzy Alex 基础骑士",
				"give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 140\" \"§4暴击几率: 200\" \"§4暴击倍数: 100\" \"§4命中: 200\" \"§4吸血: 5\" \"§4吸血几率: 200\"",
				"give Steve 35 NETHER_STAR 1 \"§6勋章\" \"§61号勋章\" \"§a攻击时200%对敌人造成中毒2效果持续5秒\"",
				"give Alex head DIAMOND_HELMET 1 \"§a盔\" \"§4闪避: 200\" \"§4抵抗暴击: 50\" \"§4护甲: 250\"",
				"interact Steve right", "interact Alex right", "hit Alex Steve 6");
		String hit = play.run("hit Steve Alex 4");
		assertTrue(hit.contains("[Alex] §5[§4§l信息§5] §a你触发了闪避，对方触发了命中，闪避失效"));
		assertTrue(hit.contains("[Steve] §5[§4§l信息§5] §a你触发了暴击伤害:§f§l280,§a对方抵抗暴伤:§f§l70伤害"));
		assertTrue(hit.contains("[Steve] §5[§4§l信息§5] §a你触发了吸血，恢复生命:5"));
		assertTrue(hit.contains("[Steve] §8[§4§l信息§8] §a你的职业,克制对方职业,再次额外附加50%伤害"));
		assertTrue(hit.contains("[hit] Alex took 11.625 damage, health 8.375/20.0"));
		assertTrue(play.run("show Alex").contains("effects [POISON:1x100]"));
		assertTrue(play.run("show Steve").contains("health 19.0/20.0"));
		play.run("give Steve 0 DIAMOND_SWORD 1 \"§a剑\"", "interact Steve right");
		assertTrue(play.run("hit Steve Alex 4").contains("[Alex] §5[§4§l信息§5] §a闪避触发，无视了对方的攻击"));
	}

	/** Job 27 before the stats are built (within 5 s of joining): the hit builds them. */
	@Test
	public void aHitBuildsStatsNotBuiltYet() throws Exception {
		Play play = new Play();
		play.run("join Steve", "join Alex", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 140\"");
		String hit = play.run("hit Steve Alex 4");
		assertTrue(hit.contains("[hit] Alex took 9.0 damage"));
		assertFalse(hit.contains("Could not pass event"));
	}

	/** Job 27: a player's arrow gets the PvP rules alone, as a blow does: 56 halved by armour, /14, half on top of 4. */
	@Test
	public void aPlayersArrowGetsThePvpRulesOnce() throws Exception {
		Play play = new Play();
		play.run("join Steve", "join Alex", "give Steve 0 BOW 1 \"§a弓\" \"§4伤害: 56\" \"§4命中: 200\"",
				"give Alex head DIAMOND_HELMET 1 \"§a盔\" \"§4护甲: 250\" \"§4免伤: 1\" \"§4闪避: 200\"", "interact Steve right", "interact Alex right");
		assertTrue(play.run("hit Steve Alex 4 arrow").contains("[hit] Alex took 5.0 damage"));
	}

	/** Job 28: a player against a monster (stats from its equipment) and against another entity. */
	@Test
	public void playerDamageAgainstMonstersAndOtherEntities() throws Exception {
		Play play = new Play();
		play.run("join Steve", "spawn Z1 ZOMBIE", "spawn V1 VILLAGER",
				"give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10\" \"§4暴击几率: 200\" \"§4暴击倍数: 100\"",
				"give Z1 head DIAMOND_HELMET 1 \"§a盔\" \"§4抵抗暴击: 40\" \"§4护甲: 100\"", "interact Steve right");
		String monster = play.run("hit Steve Z1 4");
		assertTrue(monster.contains("[Steve] §5[§4§l信息§5] §f你触发暴击:§f§l20,§a对方抵暴:§f§l4伤害"));
		assertTrue(monster.contains("[hit] Z1 took 16.8 damage"));
		String villager = play.run("hit Steve V1 4");
		assertTrue(villager.contains("[Steve] §5[§4§l信息§5] §a你触发了暴击伤害:§f§l20"));
		assertTrue(villager.contains("[hit] V1 took 24.0 damage"));
	}

	/** Job 28: a monster against a player, 免伤 off first, then armour; 抗弱 shows in info. */
	@Test
	public void monsterDamageTakesStrengthThenArmourOff() throws Exception {
		Play play = new Play();
		play.run("join Steve", "spawn Z1 ZOMBIE", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4免伤: 10\" \"§4护甲: 100\" \"§4抗弱: 10\"",
				"interact Steve right");
		assertTrue(play.run("hit Z1 Steve 30").contains("[hit] Steve took 16.0 damage, health 4.0/20.0"));
		assertTrue(play.run("hit Z1 Steve 4").contains("[hit] Steve took 0.0 damage, health 4.0/20.0"));
		assertTrue(play.run("spawn V1 VILLAGER", "hit V1 Steve 4").contains("[hit] Steve took 0.0 damage, health 4.0/20.0"));
		String info = play.run("Steve /lno info");
		assertTrue(info.contains("(免伤)免伤:§4§l10.0"));
		assertTrue(info.contains("(抗弱)抵抗弱化:§4§l10.0"));
	}

	/** Job 32: attacks, uses and armour slots refused, also for a tier above the player's. */
	@Test
	public void classLimitsRefuseAttacksUsesAndArmourSlots() throws Exception {
		Play play = new Play();
		play.run("join Steve", "spawn Z1 ZOMBIE", "console lno setzy Steve 基础剑士", "give Steve 0 BOW 1 \"§a弓\" \"§7弓\" \"§7使用限制:基础弓箭手\"",
				"give Steve 1 DIAMOND_SWORD 1 \"§a剑\" \"§7剑\" \"§7使用限制:一阶剑士\"",
				"give Steve 2 DIAMOND_HELMET 1 \"§a盔\" \"§7盔\" \"§7使用限制:基础骑士\"");
		String use = play.run("interact Steve right");
		assertTrue(use.contains("[Steve] §5[§4§l系统§5] §c职业不同,无法使用!只有§6基础弓箭手§c或以上才可使用"));
		assertTrue(use.contains("PlayerInteractEvent cancelled"));
		assertTrue(play.run("hit Steve Z1 1").contains("EntityDamageByEntityEvent cancelled"));
		String higher = play.run("hold Steve 1", "hit Steve Z1 1");
		assertTrue(higher.contains("§c职业不足,无法使用!你为§6基础剑士§c不足§6一阶剑士§c"));
		assertTrue(higher.contains("EntityDamageByEntityEvent cancelled"));
		assertTrue(play.run("click Steve 38", "click Steve 5").contains("InventoryClickEvent cancelled"));
		play.run("give Steve 3 DIAMOND_SWORD 1 \"§a剑\" \"§7使用限制:基础骑士\"");
		assertTrue(play.run("hold Steve 3", "hit Steve Z1 1").contains("EntityDamageByEntityEvent cancelled"));
	}

	/** Job 32: gear the class cannot use is moved off on closing, and again one tick later. */
	@Test
	public void unusableGearIsMovedOffWhenTheInventoryCloses() throws Exception {
		Play play = new Play();
		play.run("join Steve", "console lno setzy Steve 基础剑士", "give Steve chest DIAMOND_CHESTPLATE 1 \"§a甲\" \"§7甲\" \"§7使用限制:基础骑士\"",
				"give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§7盔\" \"§7使用限制:基础剑士\"");
		assertTrue(play.run("close Steve").contains("§c-3你穿戴的胸甲不符合职业要求,无法刷新自身属性"));
		assertTrue(play.run("show Steve").contains("slot 0: DIAMOND_CHESTPLATE"));
		play.run("close Steve", "console lno setzy Steve 基础骑士", "tick 2");
		String show = play.run("show Steve");
		assertTrue(show.contains("slot 1: DIAMOND_HELMET"));
		assertFalse(show.contains("slot 39:"));
	}

	/** Job 35: tier 2 counts from two pieces, tier 4 replaces it from four. */
	@Test
	public void suitPiecesAreCountedIntoTheirTiers() throws Exception {
		Play play = new Play("SuitConfig.yml", "龙:\n  2: [\"Damage:10\"]\n  4: [\"Damage:30\"]\n");
		play.run("join Steve", "give Steve head DIAMOND_HELMET 1 \"§a龙盔\" \"§7套装:龙\"", "interact Steve right");
		assertFalse(play.run("Steve /lno info").contains("最小伤害"));
		play.run("give Steve chest DIAMOND_CHESTPLATE 1 \"§a龙甲\" \"§7套装:龙\"", "interact Steve right");
		assertTrue(play.run("Steve /lno info").contains("最小伤害:§4§l10.0 §a最大伤害:§4§l10.0"));
		play.run("give Steve legs DIAMOND_LEGGINGS 1 \"§a龙腿\" \"§7套装:龙\"", "give Steve feet DIAMOND_BOOTS 1 \"§a龙靴\" \"§7套装:龙\"",
				"interact Steve right");
		assertTrue(play.run("Steve /lno info").contains("最小伤害:§4§l30.0 §a最大伤害:§4§l30.0"));
	}
}
