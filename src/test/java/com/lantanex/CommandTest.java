/*
 * Each test starts a new Play with its own data folder, runs lines that a player or the console
 * would type, and checks the text printed during that run call. Play.run returns only the lines
 * printed since its previous call, so each assertion sees just its own batch. Some tests read
 * files back from the data folder to check what a command saved.
 */
package com.lantanex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 3-15 (and 36): the /lno subcommands, typed by a player or the console. */
public class CommandTest {

	/** Job 3. */
	@Test
	public void infoListsTheStatsOnHitEffectsAndWeakenInForce() throws Exception {
		Play play = new Play();
		// The medal goes in slot 35 and is read when Steve right-clicks; rh 20 60 then lowers
		// every stat by 20% for 60 seconds.
		play.run("join Steve", "give Steve 35 NETHER_STAR 1 \"§6勋章\" \"§61号勋章\" \"§a攻击时50%对敌人造成中毒2效果持续5秒\" \"§4血量: 10\"",
				"interact Steve right", "console lno rh Steve 20 60");
		String info = play.run("Steve /lno info");
		assertTrue(info.contains("[Steve] §c[§4§l信息§c] §e攻击时50%对敌人造成中毒2效果持续5秒"));
		// The medal's 血量 of 10, lowered by 20%, gives the 8.0 shown here.
		assertTrue(info.contains("增加血量:§4§l8.0"));
		assertTrue(info.contains("整体属性下降了:§4§l20%§c弱化剩余结束时间:60.0/60"));
		// No lore line sets damage, so info prints no damage line at all.
		assertFalse(info.contains("最小伤害"));
	}

	/** Job 4, and zb without a medal. */
	@Test
	public void zbWearsTheHeldMedalInItsSlotAndRaisesMaxHealth() throws Exception {
		Play play = new Play();
		play.run("join Steve");
		assertTrue(play.run("Steve /lno zb").contains("[Steve] §c[§4§l系统§c] §c请手持可装备的勋章！"));
		play.run("give Steve 0 NETHER_STAR 1 \"§6勋章\" \"§65号勋章\" \"§4血量: 10\"");
		assertTrue(play.run("Steve /lno zb").contains("勋章穿戴成功"));
		String show = play.run("show Steve");
		// Max health is the base 20 plus the medal's 10.
		assertTrue(show.contains("health 20.0/30.0"));
		assertTrue(show.contains("slot 31: NETHER_STAR"));
		// The medal has left the hand slot and now sits in slot 31.
		assertFalse(show.contains("slot 0:"));
	}

	/** Job 6; an entry with no value is skipped. */
	@Test
	public void csPrintsEverySuitTierToTheConsole() throws Exception {
		// Tier 2 lists "Speed:" with no value, so only Damage=10 is printed for that tier.
		Play play = new Play("SuitConfig.yml", "龙:\n  2: [\"Damage:10\", \"Speed:\"]\n  4: [\"Health:20\"]\n");
		play.run("join Steve");
		// cs prints to standard output instead of sending chat, so the output is captured with
		// Play.stdout.
		String printed = Play.stdout(() -> play.run("Steve /lno cs"));
		assertTrue(printed.contains("龙\n2\n{Damage=10}\n-----\n4\n{Health=20}\n-----"));
	}

	/** Job 7: rh weakens every stat, rha one of them; removerh lifts a weaken, and weakens run out. */
	@Test
	public void weakensLowerStatsUntilLiftedOrRunOut() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10-20\" \"§b移动速度: 300\"", "interact Steve right");
		// A 50% weaken on every stat halves the 10-20 damage range to 5.0-10.0.
		String weakened = play.run("console lno rh Steve 50 60", "Steve /lno info");
		assertTrue(weakened.contains("[console] §4[§9§l系统§4]成功弱化"));
		assertTrue(weakened.contains("[Steve title] §5§l警告:你被弱化"));
		assertTrue(weakened.contains("最小伤害:§4§l5.0 §a最大伤害:§4§l10.0"));
		String lifted = play.run("console lno removerh Steve", "Steve /lno info");
		assertTrue(lifted.contains("[Steve title] §5§l弱化解除"));
		assertTrue(lifted.contains("最小伤害:§4§l10.0 §a最大伤害:§4§l20.0"));
		// rha 50 1 sd halves only the movement speed, 300 to 150, for one second, so damage keeps
		// its full 10.0.
		String speed = play.run("console lno rha Steve 50 1 sd", "Steve /lno info");
		assertTrue(speed.contains("[Steve title] §5§l警告:速度被弱化"));
		assertTrue(speed.contains("移动速度:§4§l150.0%"));
		assertTrue(speed.contains("最小伤害:§4§l10.0"));
		// The wait lets 1.1 real seconds pass, longer than the one-second weaken, and the 20 ticks
		// let the server notice that it has run out.
		String expired = play.run("wait 1.1", "tick 20", "Steve /lno info");
		assertTrue(expired.contains("[Steve title] §5§l速度弱化解除"));
		assertTrue(expired.contains("移动速度:§4§l300.0%"));
	}

	/** Job 8: reload reads config.yml again before rebuilding the labels. */
	@Test
	public void reloadReadsTheLabelsFromConfigYmlAgain() throws Exception {
		Play play = new Play();
		// The new label is written after the plug-in has started, so the running plug-in does not
		// know 攻击力 yet.
		play.write("config.yml", play.file("config.yml").replace("  - 附加伤害\n", "  - 附加伤害\n  - 攻击力\n"));
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4攻击力: 7\"", "interact Steve right");
		assertFalse(play.run("Steve /lno info").contains("最小伤害"));
		// The reply is missing when Steve types reload, but the console gets it.
		assertFalse(play.run("Steve /lno reload").contains("重载完毕"));
		assertTrue(play.run("console lno reload").contains("[console] 重载完毕"));
		// Right-clicking rebuilds the stats, so the 7 from the new label shows up.
		assertTrue(play.run("interact Steve right", "Steve /lno info").contains("最小伤害:§4§l7.0"));
	}

	/** Jobs 12 and 36: setzy sets a class, setzygg advances one tier of the same base class only. */
	@Test
	public void setzyggAdvancesOneTierOfTheSameBaseClass() throws Exception {
		Play play = new Play();
		play.run("join Steve");
		assertTrue(play.run("placeholder Steve %stuff_name%").contains("[placeholder] §9无职业"));
		// Advancing needs a class to be set already.
		assertTrue(play.run("console lno setzygg Steve 一阶剑士").contains("[Steve] §c[§4§l系统§c] §4你还没有职业,不能进行进阶.!"));
		play.run("console lno setzy Steve 基础剑士");
		// Skipping from the base tier straight to 二阶 is refused, and so are a different base class
		// and a lower tier.
		assertTrue(play.run("console lno setzygg Steve 二阶剑士").contains("[Steve] §c[§4§l系统§c] §c你不能直接进阶为该职业,请一步一步进阶!"));
		assertTrue(play.run("console lno setzygg Steve 一阶骑士").contains("你的职业并不能进阶为一阶骑士!"));
		String advanced = play.run("console lno setzygg Steve 一阶剑士");
		assertTrue(advanced.contains("[Steve] §c[§4§l系统§c] §e恭喜你,职业进阶了!"));
		assertTrue(advanced.contains("[broadcast] §c[§4§l系统§c] §e玩家§9Steve§e将职业进阶为§f§5一阶剑士"));
		assertTrue(play.run("console lno setzygg Steve 基础剑士").contains("你不能进阶为低级职业"));
		assertTrue(play.run("placeholder Steve %stuff_name%").contains("[placeholder] §5一阶剑士"));
		assertTrue(play.file("palyerstuff.yml").contains("Steve: 一阶剑士"));
		// A class name it does not accept leaves the placeholder at 无职业, without the §9 colour
		// that a player with no class shows at first.
		assertTrue(play.run("console lno setzy Steve 法师", "placeholder Steve %stuff_name%").contains("[placeholder] 无职业"));
	}

	/** Job 13. */
	@Test
	public void addzyStoresTheHeldItemInAGiftPackThatListzyLists() throws Exception {
		Play play = new Play();
		play.run("join Steve", "op Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a新手剑\"");
		// The key jianshi stands for the 基础剑士 pack, as the listing below shows.
		assertTrue(play.run("Steve /lno addzy jianshi").contains("[Steve] §c[§4§l系统§c] §c存储成功"));
		String list = play.run("Steve /lno listzy jianshi");
		assertTrue(list.contains("§c基础剑士礼包内容如下,共有1件物品"));
		assertTrue(list.contains("§c0: §a新手剑"));
		assertTrue(play.run("Steve /lno addzy mage").contains("§c你输入的职业并不存在"));
		// Slot 1 is empty, so storing from it adds entry 1 as AIR.
		play.run("hold Steve 1", "Steve /lno addzy jianshi");
		assertTrue(play.run("Steve /lno listzy jianshi").contains("[Steve] §c[§4§l系统§c] §c1: AIR"));
	}

	/** Job 14. */
	@Test
	public void addtiGrantsGemRatesOnlyInOrder() throws Exception {
		Play play = new Play();
		play.run("join Steve", "op Steve");
		assertTrue(play.run("Steve /lno addti 1 Alex").contains("§f§l已添加玩家：1为Alex的宝石加成率"));
		// With a rate of 1, asking for 5 is refused, while the later request for 3 is accepted.
		assertTrue(play.run("Steve /lno addti 5 Alex").contains("§f§l条件不足添加失败!"));
		assertTrue(play.run("Steve /lno addti 3 Alex").contains("§f§l已添加玩家：3为Alex的宝石加成率"));
		// The rate is saved as a quoted string.
		assertTrue(play.file("PlayerData.yml").contains("Alex: '3'"));
	}

	/** Job 14 from the console: the answer is all it gets. */
	@Test
	public void addtiEndsWithItsAnswer() throws Exception {
		Play play = new Play();
		// endsWith checks that nothing is printed after the answer.
		assertTrue(play.run("console lno addti 1 Alex").endsWith("[console] §f§l已添加玩家：1为Alex的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化"));
	}

	/** Job 15. */
	@Test
	public void storingCommandsKeepItemsInConfigYmlThatGetCommandsGiveBack() throws Exception {
		Play play = new Play();
		play.run("join Steve", "op Steve", "give Steve 0 EMERALD 1 \"§c攻击宝石1\" \"§7宝石类型:攻击\" \"§7目前等级:1级\"");
		assertTrue(play.run("Steve /lno set 攻击 1").contains("[Steve] 1添加成功"));
		// The enchantment is added after the gem was stored, and the gem that getbs returns later
		// has no enchantment.
		play.run("enchant Steve 0 DAMAGE_ALL 1");
		play.run("give Steve 0 IRON_INGOT 5 \"§f铁锭\"");
		assertTrue(play.run("Steve /lno setfj 铁锭").contains("[Steve] fj-1添加成功"));
		assertTrue(play.run("Steve /lno setdz 剑 1").contains("[Steve] dz-2添加成功"));
		assertTrue(play.run("Steve /lno setpr 剑 武器 10-20 5 30").contains("[Steve] dz-3添加成功"));
		// setpr and setDzitem both report the number 3.
		assertTrue(play.run("Steve /lno setDzitem 剑").contains("[Steve] dz-3添加成功"));
		String config = play.file("config.yml");
		assertTrue(config.contains("PropertyDamage: 10-20"));
		// Size is saved as a quoted string.
		assertTrue(config.contains("Size: '1'"));
		// Stone fills slot 0, so the returned gem lands in slot 1 and the iron stored by setDzitem
		// lands in slot 2.
		play.run("give Steve 0 STONE 1", "Steve /lno getbs 攻击 1", "Steve /lno get 剑 1");
		String show = play.run("show Steve");
		// The line ends right after the lore, so the returned gem carries no enchantment.
		assertTrue(show.contains("slot 1: EMERALD x1 \"§c攻击宝石1\" [§7宝石类型:攻击, §7目前等级:1级]\n"));
		assertTrue(show.contains("slot 2: IRON_INGOT x5 \"§f铁锭\""));
	}
}
