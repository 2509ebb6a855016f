/*
 * Each test starts a new Play and acts out player events such as dropping, clicking window slots,
 * picking up, hitting, wearing, swapping and firing a bow. It then checks the chat sent, the lines
 * the server prints for cancelled events, and the inventory list that show prints. tick runs the
 * server's timers forward, while wait lets real time pass for cooldowns.
 */
package com.lantanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lantanex.resolve.MainText;

import org.junit.jupiter.api.Test;

/** Jobs 5, 23-25, 29-31, 33, 34, 37 and 38: the listeners and timers around items and players. */
public class ListenerTest {
	/**
	 * A sword in slot 0 carrying the bound lore line.
	 */
	private static final String BOUND_SWORD = "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§e已绑定\"";
	/**
	 * The bow's lore holds the right-click quick-arrow line with a 0.1-second cooldown.
	 */
	private static final String FAST_BOW = "give Steve 0 BOW 1 \"§a快弓\" \"§f“右键可发射一枚快速弓箭，冷却0.1秒“\" \"§7a\" \"§7b\" \"§7c\" \"§7d\" \"§7e\"";

	/** Job 23 for a non-op holding a bound item; an op may drop it. */
	@Test
	public void boundItemsCannotBeDroppedCommandedWithStoodOrNumberKeyed() throws Exception {
		Play play = new Play();
		play.run("join Steve", BOUND_SWORD, "interact Steve right");
		assertTrue(play.run("drop Steve").contains("[Steve] §c[§4§l系统§c] §e绑定物品属于私人物品,不能丢出"));
		String command = play.run("Steve /lno");
		// The command is refused while the bound item is held, so the normal help text never
		// appears.
		assertTrue(command.contains("§4 请不要手持绑定物品输入命令！"));
		assertFalse(command.contains("输入/lno info查看自身信息"));
		assertTrue(play.run("armorstand Steve").contains("§4 请不要手持绑定物品放入盔甲架！"));
		assertTrue(play.run("click Steve 36 key 1").contains("§4你不能使用快捷键移动绑定物品!"));
		// After every refused action the sword is still in slot 0.
		assertTrue(play.run("show Steve").contains("slot 0: DIAMOND_SWORD"));
		// An operator is allowed to drop a bound item.
		assertTrue(play.run("op Steve", "drop Steve").contains("[world] Steve dropped DIAMOND_SWORD"));
	}

	/** Job 23 in chests: the owner is stamped, others are refused, closing strips the owner line. */
	@Test
	public void chestsStampTheOwnerWhoAloneMayTakeABoundItemOut() throws Exception {
		Play play = new Play();
		// Steve moves the sword into chest slot 0, and closing the chest adds his owner line to
		// it.
		play.run("join Steve", "join Alex", BOUND_SWORD, "open Steve chest", "click Steve 54", "click Steve 0", "close Steve");
		String refused = play.run("open Alex chest", "click Alex 0", "show Alex");
		assertTrue(refused.contains("[Alex] §c[§4§l系统§c] §e你无法使用其他人的绑定装备!"));
		// Alex's click is refused, and the sword stays in the chest with Steve's owner line.
		assertTrue(refused.contains("window slot 0: DIAMOND_SWORD x1 \"§a剑\" [§e已绑定, §f§l装备绑定遗留者:Steve]"));
		play.run("close Alex", "open Steve chest", "click Steve 0", "click Steve 54");
		// Steve takes it back out, and closing the chest removes the owner line and reports one
		// item.
		assertTrue(play.run("close Steve").contains("§e你有1件绑定装备从箱子拿出来了,已删除遗留着信息"));
		assertTrue(play.run("show Steve").contains("slot 0: DIAMOND_SWORD x1 \"§a剑\" [§e已绑定]"));
	}

	/** Job 23: only the player an item's owner line names may pick it up. */
	@Test
	public void othersCannotPickUpAnItemBoundToSomeoneElse() throws Exception {
		Play play = new Play();
		// Steve is an operator, so he can drop an item whose owner line names Bob.
		play.run("join Steve", "join Alex", "join Bob", "op Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§e已绑定\" \"§f§l装备绑定遗留者:Bob\"",
				"interact Steve right", "drop Steve");
		assertTrue(play.run("pickup Alex").contains("[Alex] §c[§4§l系统§c] §e你无法捡起来:§4§LBob掉落的绑定装备"));
		assertTrue(play.run("pickup Bob").contains("[world] Bob picked up DIAMOND_SWORD"));
	}

	/** Job 23 in other windows: no shift-click in a trade window, no clicks in other plug-ins' windows. */
	@Test
	public void boundItemsStayOutOfTradeAndOtherWindows() throws Exception {
		Play play = new Play();
		play.run("join Steve", BOUND_SWORD, "open Steve \"Steve 的交易\"");
		String shift = play.run("click Steve 54 shift");
		assertTrue(shift.contains("§4你不能在交易过程中按shift！"));
		// A shift-click in the trade window is refused and closes the window as well.
		assertTrue(shift.contains("[Steve window] closed Steve 的交易"));
		assertTrue(play.run("open Steve 商店", "click Steve 54").contains("§e你不能在这个界面操作绑定装备!!"));
		// In the villager window a click is not cancelled.
		assertFalse(play.run("open Steve villager", "click Steve 30").contains("cancelled"));
	}

	/** Job 24. */
	@Test
	public void nonOpsCannotHitOrHangItemFrames() throws Exception {
		Play play = new Play();
		play.run("join Steve", "interact Steve right", "spawn F1 ITEM_FRAME");
		String hit = play.run("hit Steve F1");
		assertTrue(hit.contains("[Steve] §c[§4§l系统§c] §e你不能操作展示栏"));
		assertTrue(hit.contains("EntityDamageByEntityEvent cancelled"));
		// An arrow shot at the frame is refused as well as a direct blow.
		assertTrue(play.run("hit Steve F1 arrow").contains("EntityDamageByEntityEvent cancelled"));
		assertTrue(play.run("hang Steve").contains("HangingPlaceEvent cancelled"));
		assertTrue(play.run("op Steve", "hang Steve").contains("[world] Steve hung item frame"));
	}

	/** Job 25. */
	@Test
	public void loreDurabilityAbsorbsWearAndRemovesWornOutItems() throws Exception {
		Play play = new Play();
		// The sword has 3 of 10 lore durability left; the helmet's lore marks it as never wearing
		// out.
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4耐久值: 3/10\"", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4耐久无限\"");
		// Wear on the helmet is cancelled.
		assertTrue(play.run("wear Steve head 5").contains("PlayerItemDamageEvent cancelled"));
		// Two points of wear take the sword from 3 to 1; the lore shows the new value after 20
		// ticks.
		assertTrue(play.run("wear Steve 0 2", "tick 20", "show Steve").contains("slot 0: DIAMOND_SWORD x1 \"§a剑\" [§4耐久值: 1/10]"));
		// One more point brings it to 0, and the durability line becomes 耐久: 移除.
		assertTrue(play.run("wear Steve 0 1", "tick 20", "show Steve").contains("slot 0: DIAMOND_SWORD x1 \"§a剑\" [§4耐久: 移除]"));
		String show = play.run("tick 20", "show Steve");
		// Another 20 ticks later the worn-out sword is gone, while the helmet stays in slot 39.
		assertFalse(show.contains("DIAMOND_SWORD"));
		assertTrue(show.contains("slot 39: DIAMOND_HELMET x1 \"§a盔\" [§4耐久无限]"));
	}

	/** Job 29. */
	@Test
	public void unboundGearBindsOnAttackBreakWearRightClickAndMedals() throws Exception {
		Play play = new Play();
		play.run("join Steve", "spawn Z1 ZOMBIE", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§e未绑定-攻击后绑定\"",
				"give Steve 1 DIAMOND_PICKAXE 1 \"§a镐\" \"§e未绑定-攻击后绑定\"", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§e未绑定-穿戴后绑定\"",
				"give Steve 2 SHIELD 1 \"§a盾\" \"§e未绑定-穿戴后绑定\"", "give Steve 35 NETHER_STAR 1 \"§6勋章\" \"§61号勋章\" \"§e未绑定-穿戴后绑定\"");
		// The sword binds by hitting the zombie, the pickaxe by breaking a block, the shield by
		// right-clicking, and the helmet and the medal by being worn.
		String bound = play.run("interact Steve right", "hit Steve Z1 1", "hold Steve 1", "break Steve", "hold Steve 2", "interact Steve right",
				"close Steve");
		assertEquals(5, Play.count(bound, "你穿戴了一件未绑定的装备，已改为绑定"));
		String show = play.run("show Steve");
		assertFalse(show.contains("未绑定"));
		assertEquals(5, Play.count(show, "§e已绑定"));
	}

	/** Job 30: satiated healing is off; the timer heals 1 + 回血 every 3 s. */
	@Test
	public void regenerationHealsOnePlusRecoverEveryThreeSeconds() throws Exception {
		Play play = new Play();
		// The zombie's 10 damage leaves Steve at 10 of 20.
		play.run("join Steve", "spawn Z1 ZOMBIE", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4回血: 2\"", "interact Steve right", "hit Z1 Steve 10");
		assertTrue(play.run("regain Steve 5 SATIATED").contains("EntityRegainHealthEvent cancelled"));
		// Nothing heals for 59 ticks; at tick 60 he heals 1 plus the helmet's 回血 of 2, which
		// brings him to 13.
		assertTrue(play.run("tick 59", "show Steve").contains("health 10.0/20.0"));
		assertTrue(play.run("tick 1", "show Steve").contains("health 13.0/20.0"));
	}

	/** Job 30: while hurt the counter rises every 100 ticks; one hunger loss passes at 15. */
	@Test
	public void hungerIsHeldBackUntilTheCounterReachesFifteen() throws Exception {
		Play play = new Play();
		// The extra 1000 max health keeps Steve below his maximum, and the first 100 ticks let the
		// stats be built.
		play.run("join Steve", "tick 100", "give Steve head DIAMOND_HELMET 1 \"§a盔\" \"§4血量: 1000\"", "interact Steve right");
		// 1400 ticks make 14 rises, below 15, so both drops to 17 are held back and food stays at
		// 20.
		assertTrue(play.run("food Steve 17", "tick 1400", "food Steve 17", "show Steve").contains("food 20,"));
		// 100 more ticks make the counter 15, so this drop goes through.
		assertTrue(play.run("tick 100", "food Steve 17", "show Steve").contains("food 17,"));
		// After that drop the next one is held back again.
		assertTrue(play.run("food Steve 16", "show Steve").contains("food 17,"));
	}

	/** Job 31. */
	@Test
	public void swappingHandsIsRefused() throws Exception {
		Play play = new Play();
		String swap = play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1", "swap Steve", "show Steve");
		assertTrue(swap.contains("[Steve] 不可以用快捷键键切换副手-1"));
		assertTrue(swap.contains("slot 0: DIAMOND_SWORD"));
	}

	/** Job 33: the class is loaded on joining; a choice left open is forced again after rejoining. */
	@Test
	public void joiningLoadsTheClassAndReopensAnInterruptedChoice() throws Exception {
		// The class file is written before the plug-in starts, so Alex's class is loaded when he
		// joins.
		Play play = new Play("palyerstuff.yml", "Alex: 三阶骑士\n");
		play.run("join Alex", "join Steve");
		assertTrue(play.run("placeholder Alex %stuff_name%").contains("[placeholder] §6三阶骑士"));
		assertFalse(play.run("tick 60").contains("上次的意外退出"));
		// Clicking slot 4 leaves the choice open; Steve leaves again before 60 ticks pass, so no
		// reminder is sent then.
		play.run("Steve /lno open zy", "click Steve 4", "quit Steve", "join Steve", "quit Steve");
		assertFalse(play.run("tick 60").contains("上次的意外退出"));
		String reopened = play.run("join Steve", "tick 60");
		assertTrue(reopened.contains("[Steve] §5[§4§l系统§5] §c上次的意外退出，您必须选择一个职业。!"));
		assertEquals(1, Play.count(reopened, "[Steve window] §4§l请慎重选择游戏职业,否不得修改!"));
		// Clicking slot 13 completes the choice, so the menu is not forced open after the next
		// rejoin.
		play.run("click Steve 13");
		assertFalse(play.run("tick 1", "quit Steve", "tick 20", "join Steve", "tick 60").contains("[Steve window] §4§l请慎重"));
	}

	/** Job 34. */
	@Test
	public void fastArrowFiresOnRightClickWithACooldown() throws Exception {
		Play play = new Play();
		play.run("join Steve", FAST_BOW);
		// The second right-click comes within 0.1 seconds, so only the first one fires an arrow.
		String shots = play.run("interact Steve right", "interact Steve right");
		assertEquals(1, Play.count(shots, "[world] Steve launched an arrow"));
		assertTrue(shots.contains("§e 冷却时间未到，射速过快，请等待0.1秒！"));
		assertTrue(play.run("wait 0.2", "interact Steve right").contains("[world] Steve launched an arrow"));
	}

	/** Job 5. */
	@Test
	public void nTurnsTheCooldownHintOff() throws Exception {
		Play play = new Play();
		play.run("join Steve", FAST_BOW);
		assertTrue(play.run("Steve /lno n").contains("§e弓箭右键冷却提示,提示已经为您关闭."));
		String shots = play.run("interact Steve right", "interact Steve right");
		// With the hint off the cooldown still stops the second shot; only its message is gone.
		assertEquals(1, Play.count(shots, "[world] Steve launched an arrow"));
		assertFalse(shots.contains("冷却时间未到"));
	}

	/** Job 37. */
	@Test
	public void enchantmentsAreClearedFromCarriedAndWornItems() throws Exception {
		Play play = new Play();
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1", "give Steve head DIAMOND_HELMET 1", "enchant Steve 0 DAMAGE_ALL 3",
				"enchant Steve head PROTECTION_ENVIRONMENTAL 2");
		assertTrue(play.run("show Steve").contains("slot 0: DIAMOND_SWORD x1 {DAMAGE_ALL=3}"));
		// The enchantment clearing runs after 20 ticks; the sword's line then ends right after x1,
		// with no enchantment map.
		String show = play.run("tick 20", "show Steve");
		assertTrue(show.contains("slot 0: DIAMOND_SWORD x1\n"));
		assertFalse(show.contains("PROTECTION_ENVIRONMENTAL"));
	}

	/** Job 38. */
	@Test
	public void mainTextPrintsBothHelpersInOneList() throws Exception {
		// main ends the list with a line break, so the expected text adds the platform's line
		// separator.
		assertEquals("[123, 456]" + System.lineSeparator(), Play.stdout(() -> MainText.main(new String[0])));
	}
}
