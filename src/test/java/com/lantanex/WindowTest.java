/*
 * Drives each /lno open window through Play with scripted host actions and checks three things:
 * the text run returns, the show dump of inventories and money, and PlayerData.yml. Clicks above a
 * window's own slots reach the player's inventory. In the bs, xz and jj windows click 54 is
 * inventory slot 0; in qh and dz click 81 is slot 0; in fj click 36 is slot 0. Setups that edit
 * config.yml through play.write then send console lno reload so the plugin reads the change.
 * Several tests run Play.full before closing and then pick up what lies at the player's feet.
 */
package com.lantanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 9-11 and 16-22: the windows opened by /lno open ... */
public class WindowTest {
	/**
	 * One free gem slot under the 武器镶嵌 header, and the 10-20 damage that embedding raises.
	 */
	private static final String SWORD = "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10-20\" \"——————[武器镶嵌]——————\" \"§7空余宝石槽§f[§9可镶嵌§f]\"";

	/** A give line for gems of a type and level. */
	private static String gem(String type, int level, int slot, int amount) {
		return gem("Steve", type, level, slot, amount);
	}

	private static String gem(String player, String type, int level, int slot, int amount) {
		// For 攻击, level 1, slot 2 and amount 1 this gives: give Steve 2 EMERALD 1 "§c攻击宝石1"
		// "§7宝石类型:攻击" "§7目前等级:1级", with type and level repeated in the name and two lore lines.
		return "give " + player + " " + slot + " EMERALD " + amount + " \"§c" + type + "宝石" + level + "\" \"§7宝石类型:" + type + "\" \"§7目前等级:" + level + "级\"";
	}

	/** Job 16, and a gem whose type does not fit weapons. */
	@Test
	public void bsEmbedsAGemIntoAFreeSlotOfItsType() throws Exception {
		Play play = new Play();
		// Adds a 守护 attribute of Type 2, so a 守护 gem exists but does not fit weapons; the reload
		// makes the plugin read the edited file.
		play.write("config.yml", play.file("config.yml").replace("Attribute:\n", "Attribute:\n  守护: {Type: 2, 1: \"§a护甲:+1\"}\n"));
		// Inventory slots 0, 1 and 2 hold the sword, the 守护 gem and the 攻击 gem, reached as clicks
		// 54, 55 and 56.
		play.run("console lno reload", "join Steve", SWORD, gem("守护", 1, 1, 1), gem("攻击", 1, 2, 1), "Steve /lno open bs", "click Steve 54", "click Steve 11");
		assertTrue(play.run("click Steve 55", "click Steve 15", "click Steve 13").contains("§a类型不匹配!此宝石类型无法镶嵌武器2"));
		// The 攻击 gem from inventory slot 2 (click 56) takes the refused gem's place before
		// embedding is tried again.
		play.run("click Steve 15", "click Steve 55", "click Steve 56", "click Steve 15");
		assertTrue(play.run("click Steve 13").contains("[Steve] §5[§4§l镶嵌§5]: §a镶嵌成功"));
		// A second embed with nothing left to embed is refused.
		assertTrue(play.run("click Steve 13").contains("未放入-请放入正确可镶嵌的装备或宝石"));
		play.run("close Steve", "interact Steve right");
		// A level 1 攻击 gem adds 2 to each bound, so 10-20 becomes 12-22, read after the close and
		// the right-click.
		assertTrue(play.run("Steve /lno info").contains("最小伤害:§4§l12.0 §a最大伤害:§4§l22.0"));
		assertTrue(play.run("show Steve").contains("§c已镶嵌§7[§c1级攻击§7], §c伤害:+2]"));
	}

	/** Job 16 with a stack of gems: one is embedded; what no longer fits is dropped on closing. */
	@Test
	public void bsTakesOneGemOfAStackAndDropsWhatNoLongerFits() throws Exception {
		Play play = new Play();
		// Two gems sit in slot 1; only one can be embedded, so one of the stack is left over.
		play.run("join Steve", SWORD, gem("攻击", 1, 1, 2), "Steve /lno open bs", "click Steve 54", "click Steve 11", "click Steve 55", "click Steve 15");
		assertTrue(play.run("click Steve 13").contains("镶嵌成功"));
		// Play.full runs before closing, so the sword and the left-over gem both end up on the
		// ground and the two pickups find them.
		play.run(Play.full("Steve"));
		String dropped = play.run("close Steve", "pickup Steve", "pickup Steve");
		assertTrue(dropped.contains("picked up DIAMOND_SWORD x1 \"§a剑\""));
		assertTrue(dropped.contains("picked up EMERALD x1 \"§c攻击宝石1\""));
	}

	/** Job 17. */
	@Test
	public void xzListsTheEmbeddedGemsAndTakesOneOutGivingItBack() throws Exception {
		Play play = new Play();
		// /lno set 攻击 1 runs with the gem in slot 0, then the sword given to slot 0 takes its
		// place; its lore already carries one embedded 1级攻击 gem.
		play.run("join Steve", "op Steve", gem("攻击", 1, 0, 1), "Steve /lno set 攻击 1",
				"give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10-20\" \"——————[武器镶嵌]——————\" \"§c已镶嵌§7[§c1级攻击§7]\" \"§c伤害:+2\"",
				"Steve /lno open xz", "click Steve 54", "click Steve 4");
		// Click 13 lists the sword's embedded gem, which shows up in window slot 18.
		assertTrue(play.run("click Steve 13", "show Steve").contains("window slot 18: EMERALD x1 \"§c攻击宝石1\""));
		assertTrue(play.run("click Steve 18").contains("卸载成功！宝石已返还背包"));
		play.run("close Steve");
		String show = play.run("show Steve");
		// The returned gem fills the emptied slot 0 and the sword, back on closing, takes the next
		// free slot 1, its embedded lines traded for one free gem slot.
		assertTrue(show.contains("slot 0: EMERALD x1 \"§c攻击宝石1\""));
		assertTrue(show.contains("slot 1: DIAMOND_SWORD x1 \"§a剑\" [§4伤害: 10-20, ——————[武器镶嵌]——————, §7空余宝石槽§f[§9可镶嵌§f]]"));
	}

	/** Job 17 with a full inventory: the gem taken out and the item are dropped at the feet. */
	@Test
	public void xzDropsWhatNoLongerFits() throws Exception {
		Play play = new Play();
		play.run("join Steve", "op Steve", gem("攻击", 1, 0, 1), "Steve /lno set 攻击 1",
				"give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10-20\" \"——————[武器镶嵌]——————\" \"§c已镶嵌§7[§c1级攻击§7]\" \"§c伤害:+2\"",
				"Steve /lno open xz", "click Steve 54", "click Steve 4", "click Steve 13");
		// With no room left, the gem from click 18 drops at once, and the sword drops when the
		// window closes.
		play.run(Play.full("Steve"));
		assertTrue(play.run("click Steve 18", "pickup Steve").contains("picked up EMERALD x1 \"§c攻击宝石1\""));
		assertTrue(play.run("close Steve", "pickup Steve").contains("picked up DIAMOND_SWORD x1 \"§a剑\" [§4伤害: 10-20, ——————[武器镶嵌]——————, §7空余宝石槽§f[§9可镶嵌§f]]"));
	}

	/** Jobs 9 and 18: a level 1 gem and three materials (35% each), with a vip bonus and jcc on the sign. */
	@Test
	public void qhUpgradesAGemWithMaterialGemsForMoney() throws Exception {
		Play play = new Play();
		// Alex runs /lno set with level 2 gems; Steve gets 1000 coins, wj.vip1 and four level 1
		// gems in slot 1.
		play.run("join Alex", "op Alex", gem("Alex", "攻击", 2, 0, 1), "Alex /lno set 攻击 2", "join Steve", "money Steve 1000",
				"perm Steve wj.vip1", gem("攻击", 1, 1, 4));
		assertTrue(play.run("console lno jcc 5").contains("[console] ok：5"));
		// The four clicks on 82 move all four gems from slot 1: one to upgrade and three as
		// materials.
		play.run("Steve /lno open qh", "click Steve 82", "click Steve 82", "click Steve 82", "click Steve 82", "click Steve 32");
		String sign = play.run("show Steve");
		// 113% is three materials at 35% (105) plus 3% for wj.vip1 plus the 5% set by jcc; the 200
		// coins are what money 800.0 shows was taken.
		assertTrue(sign.contains("§5强化已准备就绪, §7§m---------, §f权限额外附加概率: §f§l3%, §9成功概率: §f§l113%, §9需要金币: §f§l200"));
		assertTrue(play.run("click Steve 30").contains("§6恭喜你，强化成功,请取出强化宝石吧"));
		play.run("close Steve");
		String show = play.run("show Steve");
		assertTrue(show.contains("money 800.0"));
		assertTrue(show.contains("EMERALD x1 \"§c攻击宝石2\" [§7宝石类型:攻击, §7目前等级:2级]"));
		// The materials are used up, so no level 1 gem is left.
		assertFalse(show.contains("攻击宝石1"));
	}

	/**
	 * Job 18 at a rate of 0 per material: Alex's compensation does not help Steve, and the roll
	 * takes the jcc rate the sign shows.
	 */
	@Test
	public void qhRollsTheSignsRateWithTheUpgradersOwnCompensation() throws Exception {
		// Alex starts with 1000 under qh in PlayerData.yml.
		Play play = new Play("PlayerData.yml", "qh:\n  Alex: 1000\n");
		// Upgrades to level 2 now get 0% per material.
		play.write("config.yml", play.file("config.yml").replace("    '2': 35\n", "    '2': 0\n"));
		play.run("console lno reload", "join Alex", "op Alex", gem("Alex", "攻击", 2, 0, 1), "Alex /lno set 攻击 2", "join Steve", "money Steve 1000",
				gem("攻击", 1, 0, 3), "Steve /lno open qh", "click Steve 81", "click Steve 81");
		// Steve has no vip bonus and no jcc yet, so his chance is 0 and he fails; Alex's 1000 is
		// not counted for him.
		assertTrue(play.run("click Steve 30").contains("§6很抱歉，强化失败，祝你下次好运"));
		// jcc 100 plus another material at 0% makes the sign read 100%, and the roll at click 30
		// uses that same figure.
		play.run("console lno jcc 100", "click Steve 81", "click Steve 32");
		assertTrue(play.run("show Steve").contains("§9成功概率: §f§l100%"));
		assertTrue(play.run("click Steve 30").contains("§6恭喜你，强化成功,请取出强化宝石吧"));
	}

	/** Job 18 with a full inventory: gems taken back or left in the window are dropped at the feet. */
	@Test
	public void qhDropsGemsThatNoLongerFit() throws Exception {
		Play play = new Play();
		play.run("join Steve", gem("攻击", 1, 0, 2), "Steve /lno open qh", "click Steve 81", "click Steve 81");
		play.run(Play.full("Steve"));
		assertTrue(play.run("click Steve 21", "pickup Steve").contains("picked up EMERALD x1 \"§c攻击宝石1\" [§7宝石类型:攻击, §7目前等级:1级]"));
		assertTrue(play.run("close Steve", "pickup Steve").contains("picked up EMERALD x1 \"§c攻击宝石1\" [§7宝石类型:攻击, §7目前等级:1级]"));
	}

	/** Job 18 from level 5 (an op has every vip bonus, +20): level 6 is recorded and broadcast; failures break unprotected gems. */
	@Test
	public void qhRecordsHighLevelsAndBreaksUnprotectedGemsOnFailure() throws Exception {
		Play play = new Play();
		// Upgrades to level 6 now get 100% per material and upgrades to level 7 get -100%.
		play.write("config.yml", play.file("config.yml").replace("    '6': 15\n    '7': 12\n", "    '6': 100\n    '7': -100\n"));
		// /lno set runs with a level 6 gem and then a level 7 gem in slot 0; slot 1 holds two
		// level 5 gems and slot 2 two level 6 gems, and the clicks on 82 put both level 5 gems in.
		play.run("console lno reload", "join Steve", "op Steve", "money Steve 100000", gem("攻击", 6, 0, 1), "Steve /lno set 攻击 6", gem("攻击", 7, 0, 1),
				"Steve /lno set 攻击 7", gem("攻击", 5, 1, 2), gem("攻击", 6, 2, 2), "Steve /lno open qh", "click Steve 82", "click Steve 82");
		String upgraded = play.run("click Steve 30");
		assertTrue(upgraded.contains("[broadcast] §8[§4§l系统§8]§e玩家§9Steve§e成功强化出§5[§c攻击宝石6§5]§e,威力大大提升"));
		// One material at 100% plus the op's 20 gives the 120% recorded here.
		assertTrue(play.file("PlayerData.yml").contains("Steve 强化 §c攻击宝石6 成功率:120% 材料:1 强化成功"));
		// Protection for the next attempt, at level 7, costs 10000 and has not been bought.
		assertTrue(play.run("show Steve").contains("§f目前强化: §f§l7§f级, §f购买价格: §f§l10000§f金币, §f§m------, §9点击购买, §5未购买]"));
		// Click 83 adds a level 6 material at -100%, and the op's 20 lifts that only to -80%, so
		// both later tries fail.
		play.run("click Steve 83", "click Steve 31");
		String protectedFailure = play.run("click Steve 30");
		assertTrue(protectedFailure.contains("[broadcast] §b[§4§l系统§b]§e玩家§9Steve§e强化§5[§c攻击宝石7§5]§e失败了"));
		assertTrue(protectedFailure.contains("§6强化失败！由于使用了圣书保护，物品不破损"));
		play.run("click Steve 31");
		assertTrue(play.run("click Steve 30").contains("§6强化失败,宝石破碎!!"));
		play.run("close Steve");
		String show = play.run("show Steve");
		assertEquals(1, Play.count(show, "攻击宝石6"));
		assertTrue(show.contains("money 74000.0"));
	}

	/** Job 19, with nothing queued and an item that cannot be resolved. */
	@Test
	public void fjResolvesQueuedItemsIntoTheRewardWithTheGuildBonus() throws Exception {
		Play play = new Play();
		// Guild level 2; 精铁 is set with setfj from slot 0, then two 旧剑 replace it in slot 0 and a
		// plain stone goes to slot 1.
		play.run("join Steve", "op Steve", "guild Steve 2", "give Steve 0 IRON_INGOT 1 \"§f精铁\"", "Steve /lno setfj 精铁",
				"give Steve 0 IRON_SWORD 2 \"§7旧剑\" \"§7可以分解:[精铁*3]\"", "give Steve 1 STONE 1 \"§7石头\" \"§7普通\"", "Steve /lno open fj");
		// Click 6 with nothing queued is refused.
		assertTrue(play.run("click Steve 6").contains("最少放入一件"));
		// Click 37 reaches the stone in slot 1, which has no 可以分解 line and is refused.
		assertTrue(play.run("click Steve 37").contains("-1§a请点击背包内可分解物品！"));
		assertTrue(play.run("click Steve 36").contains("§a添加成功"));
		String resolved = play.run("click Steve 6");
		// 3 精铁 plus 50% is 4.5, and 4 are given, so the fraction is dropped.
		assertTrue(resolved.contains("§f因为你是2级工会，额外获得了百分之50的分解材料"));
		assertTrue(resolved.contains("§6分解位置:1成功分解，物品[§f精铁]*4§6已添加至背包"));
		String show = play.run("show Steve");
		// Only one of the two swords is used; the reward lands in slot 2 because the stone holds
		// slot 1, and the log keeps the 3 from the lore, not the 4 given.
		assertTrue(show.contains("slot 0: IRON_SWORD x1"));
		assertTrue(show.contains("slot 2: IRON_INGOT x4 \"§f精铁\""));
		assertTrue(play.file("PlayerData.yml").contains("Steve 分解 旧剑 获得 精铁*3"));
	}

	/** Job 19: an item without a configured reward stays queued; what no longer fits is dropped on closing. */
	@Test
	public void fjKeepsItemsWithoutARewardAndDropsWhatNoLongerFits() throws Exception {
		Play play = new Play();
		// No setfj was run for 金块, so the sword has no reward and stays queued.
		play.run("join Steve", "give Steve 0 IRON_SWORD 1 \"§7旧剑\" \"§7可以分解:[金块*3]\"", "Steve /lno open fj", "click Steve 36");
		assertTrue(play.run("click Steve 6").contains("§4分解位置:1物品无法分解！"));
		play.run(Play.full("Steve"));
		assertTrue(play.run("close Steve", "pickup Steve").contains("picked up IRON_SWORD x1 \"§7旧剑\""));
	}

	/** A blueprint 剑 forged from five iron ingots; the player carries the blueprint and some ingots. */
	private static Play forge(int ingots, String... files) throws Exception {
		Play play = new Play(files);
		// Each give to slot 0 replaces the item before it: the five ingots serve setdz, the 神剑
		// serves setDzitem and setpr, and the blueprint stays; the forge's ingots go to slot 1.
		play.run("join Steve", "op Steve", "give Steve 0 IRON_INGOT 5 \"§f铁锭\"", "Steve /lno setdz 剑 1",
				"give Steve 0 DIAMOND_SWORD 1 \"§b神剑\" \"§7锻造武器\" \"§4伤害:10-20\" \"§7品质:未知\"", "Steve /lno setDzitem 剑",
				"Steve /lno setpr 剑 武器 10-20 0 0", "give Steve 0 PAPER 1 \"§e神剑蓝图\" \"§7锻造蓝图:剑\"",
				"give Steve 1 IRON_INGOT " + ingots + " \"§f铁锭\"");
		return play;
	}

	/** Jobs 11 and 20. */
	@Test
	public void dzForgesTheBlueprintAtTheTopQualityAfterAdddzc() throws Exception {
		Play play = forge(5);
		// adddzc makes Steve's next forge come out 完整.
		assertTrue(play.run("console lno adddzc Steve").contains("锻造保护状态下一次必定完整"));
		// Click 81 picks the blueprint from inventory slot 0.
		assertTrue(play.run("Steve /lno open dz", "click Steve 81").contains("§6选择成功,锻造图纸:剑"));
		assertTrue(play.run("show Steve").contains("§4材料数量足够,可进行锻造"));
		String forged = play.run("click Steve 22");
		assertTrue(forged.contains("第一次锻造证明已发放至背包"));
		assertTrue(forged.contains("[broadcast] §b[§4§l系统§b]§e玩家§9Steve§e成功锻造出§5[§b神剑§5]§e,品质§5[完整§5]"));
		assertTrue(play.file("PlayerData.yml").contains("Steve 锻造 神剑 品质:完整"));
		play.run("close Steve");
		String show = play.run("show Steve");
		// All five ingots are taken.
		assertFalse(show.contains("IRON_INGOT"));
		// setpr gave 10-20, and at 完整 this comes out as 30.0-60.0, three times each bound, with
		// three free gem slots and unlimited durability.
		assertTrue(show.contains("DIAMOND_SWORD x1 \"§b神剑\" [§7锻造武器, §4伤害:30.0-60.0, §7品质:完整, §4§m——————§9[§5§l 武器镶嵌 §9]§4§m——————, "
				+ "§7空余宝石槽§f[§9可镶嵌§f], §7空余宝石槽§f[§9可镶嵌§f], §7空余宝石槽§f[§9可镶嵌§f], §4耐久无限]"));
		assertTrue(show.contains("ENCHANTED_BOOK x1 \"§4§l锻造证明-§5[§b神剑§5]\""));
	}

	/** Job 20: every quality roll finds a quality, also with a top threshold of 100. */
	@Test
	public void everyForgeGetsAQuality() throws Exception {
		Play play = forge(5);
		// The top threshold drops from 101 to 100 before 700 forges, each with five fresh ingots.
		play.write("config.yml", play.file("config.yml").replace("      6: 101\n", "      6: 100\n"));
		play.run("console lno reload");
		for (int i = 0; i < 700; i++) {
			String forged = play.run("give Steve 1 IRON_INGOT 5 \"§f铁锭\"", "Steve /lno open dz", "click Steve 81", "click Steve 22", "close Steve");
			// The forge's text is shown if the check fails.
			assertFalse(forged.contains("Could not pass event"), forged);
		}
	}

	/** Job 20: a forge progress above 40 and up to 60 forces the top quality on 40% of forges. */
	@Test
	public void aForgeProgressBetween40And60MayForceTheTopQuality() throws Exception {
		String progress = "qh:\n";
		// Thirty players with 55 under qh in PlayerData.yml, inside the band above 40 and up to
		// 60.
		for (int i = 0; i < 30; i++) {
			progress += "  P" + i + ": 55\n";
		}
		Play play = forge(5, "PlayerData.yml", progress);
		// Thresholds 99 and 100 leave the ordinary roll little room for 完整.
		play.write("config.yml", play.file("config.yml").replace("      5: 97\n      6: 101\n", "      5: 99\n      6: 100\n"));
		play.run("console lno reload");
		String forged = "";
		for (int i = 0; i < 30; i++) {
			String p = "P" + i;
			forged += play.run("join " + p, "give " + p + " 0 PAPER 1 \"§e神剑蓝图\" \"§7锻造蓝图:剑\"", "give " + p + " 1 IRON_INGOT 5 \"§f铁锭\"",
					p + " /lno open dz", "click " + p + " 81", "click " + p + " 22", "close " + p);
		}
		// At 40%, about 12 of the 30 forges are expected to be 完整; asking for only 3 leaves room
		// for chance.
		assertTrue(Play.count(forged, "品质§5[完整§5]") >= 3, forged);
	}

	/** Job 20 with a full inventory: the proof book and the forged item are dropped at the feet. */
	@Test
	public void dzDropsTheBookAndTheItemThatNoLongerFit() throws Exception {
		// Six ingots leave one in slot 1 after five are used, and stone fills slots 2 to 35, so
		// the book and the sword have nowhere to go.
		Play play = forge(6);
		for (int i = 2; i < 36; i++) {
			play.run("give Steve " + i + " STONE 64");
		}
		play.run("Steve /lno open dz", "click Steve 81", "click Steve 22");
		String dropped = play.run("close Steve", "pickup Steve", "pickup Steve");
		assertTrue(dropped.contains("picked up ENCHANTED_BOOK x1 \"§4§l锻造证明-§5[§b神剑§5]\""));
		assertTrue(dropped.contains("picked up DIAMOND_SWORD x1 \"§b神剑\""));
	}

	/** Job 20 with too few materials. */
	@Test
	public void dzRefusesToForgeWithTooFewMaterials() throws Exception {
		// Three ingots against the five the blueprint needs.
		Play play = forge(3);
		play.run("Steve /lno open dz", "click Steve 81");
		assertTrue(play.run("show Steve").contains("§4背包材料数量不足,无法锻造"));
		assertTrue(play.run("click Steve 22").contains("§6无法锻造！材料不足！"));
		// The refused forge takes none of them.
		assertTrue(play.run("close Steve", "show Steve").contains("IRON_INGOT x3"));
	}

	/** Job 21, refused under level 30; a level 1 advance succeeds on about one roll in four with guild level 4. */
	@Test
	public void jjAdvancesAnItemForMoneyFromLevel30() throws Exception {
		Play play = new Play();
		// Guild level 4 and ample money; the sword has no stage line yet.
		play.run("join Steve", "money Steve 1000000", "guild Steve 4", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§7武器\" \"§4伤害:10-20\"");
		// Steve is below level 30 until the next line.
		assertTrue(play.run("Steve /lno open jj").contains("§6进阶系统需要30级开启，您的等级不足！"));
		play.run("level Steve 30", "Steve /lno open jj", "click Steve 54", "click Steve 13", "click Steve 12");
		assertTrue(play.run("show Steve").contains("§9进阶后为：§f§l一阶武器, §9进阶消耗金币:§f§l 2000"));
		String tries = "";
		// At most 100 tries; at about one in four, failing all of them has a chance near 0.75^100,
		// about 3 in 10^13.
		for (int i = 0; i < 100 && !tries.contains("恭喜你！进阶成功了！！"); i++) {
			tries += play.run("click Steve 14");
		}
		assertTrue(tries.contains("[broadcast] §b[§4§l系统§b]§e玩家§9Steve§e进阶§5[§a剑§5]§e到§f§l一阶武器§e,成功了!"));
		// The guild line is printed once per try, so its count is the number of tries charged.
		int attempts = Play.count(tries, "§6你所在的1级工会，在你进阶时为你额外提高了50%的成功率。");
		play.run("close Steve");
		String show = play.run("show Steve");
		// 一阶 raises 10-20 to 13-26, 30% on each bound, and puts the stage line first.
		assertTrue(show.contains("DIAMOND_SWORD x1 \"§a剑\" [§f§l已进阶:一阶武器, §7武器, §4伤害:13-26]"));
		// Each try costs 2000 whether or not it succeeds.
		assertTrue(show.contains("money " + (1000000.0 - 2000 * attempts)));
	}

	/** Job 21: an item leading with its damage line is at stage 0; what no longer fits is dropped on closing. */
	@Test
	public void jjTakesItemsLeadingWithTheirDamageLineAndDropsWhatNoLongerFits() throws Exception {
		Play play = new Play();
		// The lore opens with the damage line and has no stage line.
		play.run("join Steve", "level Steve 30", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害:10-20\"", "Steve /lno open jj", "click Steve 54",
				"click Steve 13", "click Steve 12");
		assertTrue(play.run("show Steve").contains("§9进阶后为：§f§l一阶武器"));
		play.run(Play.full("Steve"));
		// The item comes back unchanged.
		assertTrue(play.run("close Steve", "pickup Steve").contains("picked up DIAMOND_SWORD x1 \"§a剑\" [§4伤害:10-20]"));
	}

	/** Job 21 from stage 2: an unprotected failure breaks the item. */
	@Test
	public void jjBreaksAnUnprotectedItemFailingFromStageTwo() throws Exception {
		Play play = new Play();
		// Starts from 二阶 with money for every try; the loop stops at the first 破碎了.
		play.run("join Steve", "level Steve 30", "money Steve 100000000000",
				"give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§f§l已进阶:二阶武器\" \"§4伤害:10-20\"", "Steve /lno open jj", "click Steve 54", "click Steve 13");
		String tries = "";
		for (int i = 0; i < 100 && !tries.contains("破碎了"); i++) {
			tries += play.run("click Steve 14");
		}
		assertTrue(tries.contains("§6进阶失败,破碎了，真是不够好运"));
		// The broken sword is gone after closing.
		assertFalse(play.run("close Steve", "show Steve").contains("DIAMOND_SWORD"));
	}

	/** Job 10: the scroll protects the advance to that stage. */
	@Test
	public void addglGivesAProtectionScrollForThatStage() throws Exception {
		Play play = new Play();
		play.run("join Steve", "level Steve 30", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§f§l已进阶:二阶武器\" \"§4伤害:10-20\"");
		// The scroll is for stage 3, the stage this 二阶 sword advances to.
		assertTrue(play.run("console lno addgl Steve 3").contains("§f§l已添加玩家：Steve进阶保护阶段: 3阶"));
		play.run("Steve /lno open jj", "click Steve 54", "click Steve 13", "click Steve 12");
		assertTrue(play.run("show Steve").contains("§f§l你使用了§43阶§f§l保护卷, §f§l本次进阶如失败，不破碎"));
	}

	/** Job 22: closing without a class reopens the window; the class comes once, with its gift pack. */
	@Test
	public void zyChoosesAClassOnceAndGivesItsGiftPack() throws Exception {
		Play play = new Play();
		// addzy runs with the bow in slot 0; the stone then replaces it, so the bow can come back
		// only through the gift pack.
		play.run("join Steve", "op Steve", "give Steve 0 BOW 1 \"§a新手弓\"", "Steve /lno addzy gongjianshou", "give Steve 0 STONE 1",
				"Steve /lno open zy");
		// The window is shown again only after tick 1.
		String reopened = play.run("close Steve", "tick 1");
		assertTrue(reopened.contains("[Steve] §5[§4§l系统§5] §c您必须选择一个职业。!"));
		assertTrue(reopened.contains("[Steve window] §4§l请慎重选择游戏职业,否不得修改!"));
		assertTrue(play.run("click Steve 13").contains("§9职业选择成功,祝你一切好运新人!"));
		// The stone holds slot 0, so the gift bow goes to slot 1.
		assertTrue(play.run("show Steve").contains("slot 1: BOW x1 \"§a新手弓\""));
		assertTrue(play.run("placeholder Steve %stuff_name%").contains("§9基础弓箭手"));
		// Click 10 tries another class.
		assertTrue(play.run("Steve /lno open zy", "click Steve 10").contains("§c你已经存在职业了,无法重新选择!"));
	}
}
