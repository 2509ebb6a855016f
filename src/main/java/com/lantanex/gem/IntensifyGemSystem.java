/*
 * Runs a 54-slot chest screen where a player upgrades a gem by one level. The upgrade uses up one
 * to three material gems of the same level, costs coins, and can be covered by an optional
 * protective book. OpenGui lays out the screen. onClick moves gems from the player's inventory
 * into slot 13 (target) and slots 21–23 (materials) through Clbs, toggles the book in slot 31,
 * redraws the sign in slot 32 through RefreshPZ, and runs Qh when the anvil in slot 30 is clicked.
 * A gem's type and level come only from its lore, parsed by isGem, getLevel and getName; prices,
 * rates and result items are read from the plugin config, keyed by target level. Gems inside the
 * screen carry three extra lore lines, which getItem strips when they go back, and onClose returns
 * whatever is left in the four gem slots.
 */
package com.lantanex.gem;

import com.lantanex.Configuration.PlayerConfig;
import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Both handlers act only on inventories whose title equals IntensifyGuiName, so that title is how
 * the screen is recognised.
 */
public class IntensifyGemSystem implements Listener {
	// 强化系统界面名字
	public static String IntensifyGuiName = "§4§l宝石强化-请看牌子介绍使用方式";
	/**
	 * Plugin instance, used here only for its config: prices, rates, attribute text and result gem
	 * items.
	 */
	public Nmain nmain = null;

	public IntensifyGemSystem(Nmain nm) {
		nmain = nm;
	}

	/**
	 * Returns the text after 宝石类型: in the colour-stripped lore, or null for an empty item or one
	 * without that line; if several lines match, the last one wins. A 目前等级 value that is not a
	 * number once 级 is removed makes parseInt throw.
	 */
	public String getName(ItemStack item) {
		if (GemSystem.isNull(item)) {
			return null;
		}
		// 拿到Lore 解析名字
		List<String> GemLoreList = item.getItemMeta().getLore();
		String gemType = null;
		int gemLevel = -1;
		for (String s : GemLoreList) {
			String lore = ItemDeal.removeColour(s);
			String[] splore = lore.split(":");
			if (splore.length == 2) {
				if (splore[0].equals("宝石类型")) {
					gemType = splore[1];
				}
				if (splore[0].equals("目前等级")) {
					gemLevel = Integer.parseInt(splore[1].replace("级", ""));
				}
			}
		}
		return gemType;
	}

	/**
	 * Filler pane placed in every slot at first. Its display name is also what iscx, Qh and
	 * onClick compare slot 31 against to tell that no book is offered.
	 */
	public ItemStack getC() {
		// 玻璃盖子
		ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§4§l宝石强化");

		ArrayList<String> list = new ArrayList<String>();
		list.add("§9木牌查看教程");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	/**
	 * Placeholder for slot 13. isGem rejects it because its lore has no type or level line, so
	 * slot 13 then reads as empty.
	 */
	public ItemStack getQh() {
		// 玻璃盖子
		ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§4§l需要强化的宝石");

		ArrayList<String> list = new ArrayList<String>();
		list.add("§5等待点击中....");
		list.add("§4");
		list.add("§f请查看木牌提示,进行操作");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	/**
	 * Placeholder for material slot number pz (1 to 3, shown in the name), used for slots 21, 22
	 * and 23.
	 */
	public ItemStack getStuffCL(int pz) {
		// 玻璃盖子
		ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 11);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§5材料宝石§F[" + pz + "]§5号");

		ArrayList<String> list = new ArrayList<String>();
		list.add("");
		list.add("§4材料宝石会被消耗");
		list.add("§5材料宝石越多,成功率越高,最多3颗");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	public ItemStack gettz() {
		// 铁砧
		ItemStack icon = new ItemStack(Material.ANVIL);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§f§l点击强化");

		ArrayList<String> list = new ArrayList<String>();
		list.add("§b§l");
		list.add("§5祝你好运,勇士.");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	/**
	 * Book price for target level dj, read from Intensify.Point.<dj>; getInt gives 0 when the key
	 * is missing.
	 */
	public int getBHDJ(int dj) {
		// 按等级从配置读取圣书保护价格
		return nmain.getConfig().getInt("Intensify.Point." + dj);
	}

	/**
	 * Builds an unbought book for the gem in slot 13. dj is its current level plus one, so a level
	 * 5 gem shows target 6 and price Intensify.Point.6. The last lore line is the flag that
	 * onClick toggles and Qh reads, so it must stay last.
	 */
	public ItemStack getBxj(Inventory inv) {
		// 绘制本次强化的圣书保护物品
		int dj = getLevel(inv.getItem(13)) + 1;
		ItemStack icon = new ItemStack(Material.BOOK);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§6§l圣书保护");

		ArrayList<String> list = new ArrayList<String>();
		list.add("§5强化失败,材料及宝石不会破损消失");
		list.add("§f§m------");
		list.add("§f目前强化: §f§l" + dj + "§f级");
		list.add("§f购买价格: §f§l" + getBHDJ(dj) + "§f金币");
		list.add("§f§m------");
		list.add("§9点击购买");
		list.add("§5未购买");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	public ItemStack pz() {
		// 木牌 提示玩家如何操作
		ItemStack icon = new ItemStack(Material.SIGN);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§e§l强化信息");

		ArrayList<String> list = new ArrayList<String>();
		list.add("§9第一步: §f背包内需要两颗,相同等级宝石");
		list.add("§9第二步: §b点击背包内第一颗宝石");
		list.add("§9第三步: §b点击背包内第二颗宝石");
		list.add("§5可点击更多宝石,作为材料宝石");
		list.add("§5材料宝石越多,成功率越高");
		list.add("§4§m----------");
		list.add("§f§l操作完后,点击木牌刷新");
		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		return icon;
	}

	/**
	 * Slot 31 stays a filler here; iscx puts a book there only once a gem of level 5 or more sits
	 * in slot 13.
	 */
	public void OpenGui(Player p) {
		// 创建一个界面
		Inventory inv = Bukkit.createInventory(null, 54, IntensifyGuiName);
		// 全部存放盖子
		for (int i = 0; i < 54; i++) {
			inv.setItem(i, getC());
		}
		// 需要强化的宝石槽
		inv.setItem(13, getQh());
		// 写死三个材料槽
		inv.setItem(21, getStuffCL(1));
		inv.setItem(22, getStuffCL(2));
		inv.setItem(23, getStuffCL(3));
		// 铁砧,点击强化
		inv.setItem(30, gettz());
		// 强化信息木牌
		inv.setItem(32, pz());
		// 打开界面
		p.openInventory(inv);
	}

	// 传入一个界面的位置.去掉附加的三行lore后返回宝石
	public ItemStack getItem(Inventory inv, int grid) {
		// Drops the last three lore lines. After index size-1 is removed the list is one shorter,
		// so size-2 and then size-3 are each its last entry at that moment. With five lines,
		// indexes 4, 3 and 2 go and two remain. The gem must carry the trailer added by Clbs or
		// Qh.
		ItemStack item = inv.getItem(grid);
		List<String> lsc = item.getItemMeta().getLore();
		int size = lsc.size();
		lsc.remove(size - 1);
		lsc.remove(size - 2);
		lsc.remove(size - 3);
		ItemMeta md = item.getItemMeta();
		md.setLore(lsc);
		item.setItemMeta(md);
		return item;
	}

	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if (!event.getInventory().getTitle().equals(IntensifyGuiName)) {
			return;
		}
		// 13 21 22 23
		if (isGem(event.getInventory().getItem(13))) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(getItem(event.getInventory(), 13)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(13, null);
		}
		if (isGem(event.getInventory().getItem(21))) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(getItem(event.getInventory(), 21)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(21, null);
		}
		if (isGem(event.getInventory().getItem(22))) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(getItem(event.getInventory(), 22)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(22, null);
		}
		if (isGem(event.getInventory().getItem(23))) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(getItem(event.getInventory(), 23)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(23, null);
		}
	}

	/**
	 * Redraws the sign in slot 32 for one of three states: no target gem, target without
	 * materials, or ready. dd becomes 1 only when ready and not at max level, and that leaves out
	 * the footer telling the player to click the sign.
	 */
	public void RefreshPZ(Inventory inv, Player p) {
		int dd = 0;
		// 木牌 提示玩家如何操作
		ItemStack icon = new ItemStack(Material.SIGN);
		ItemMeta iconMeta = icon.getItemMeta();
		// 设置显示名字
		iconMeta.setDisplayName("§e§l强化信息");

		ArrayList<String> list = new ArrayList<String>();
		// 13 与 21 22 23
		if (!isGem(inv.getItem(13))) {
			list.add("§4§l刷新错误!");
			list.add("");
			list.add("§9第一步: §f背包内需要两颗,相同等级宝石");
			list.add("§9第二步: §b点击背包内第一颗宝石");
			list.add("§5作为被强化宝石");
		} else if (!isGem(inv.getItem(21)) && !isGem(inv.getItem(22)) && !isGem(inv.getItem(23))) {
			list.add("§9§l需强化宝石已放入!");
			list.add("");
			list.add("§9第三步: §f点击背包内第二颗宝石");
			list.add("§5用于作为材料宝石");
			list.add("§5材料宝石等级必须相同强化宝石等级");
		} else {
			// A target level above 13 means the gem already sits at level 13.
			if (getLevel(inv.getItem(13)) + 1 > 13) {
				list.add("§5已满级无法强化");
			} else {
				list.add("§5强化已准备就绪");
				list.add("§7§m---------");
				// getbS repeats the permission bonus that getCGL already includes, so it is shown
				// as its own line while being part of the rate below.
				int dcj = getbS(p);
				if (dcj != 0) {
					list.add("§f权限额外附加概率: §f§l" + dcj + "%");
				}
				// The shown rate uses the same sum as Qh: getCGL plus Nmain.addedRate, plus 20 for
				// one hard-coded player name. A target of 7 or more only changes the colour and
				// adds the warning lines.
				int dj = getLevel(inv.getItem(13)) + 1;
				if (dj >= 7) {
					if (p.getName().equals("ExamplePlayer")) {
						list.add("§4成功概率: §f§l" + (getCGL(inv, p) + Nmain.addedRate + 20L) + "%");
						list.add("§4需要金币: §f§l" + getMoney(inv.getItem(13)));
					} else {
						list.add("§4成功概率: §f§l" + (getCGL(inv, p) + Nmain.addedRate) + "%");
						list.add("§4需要金币: §f§l" + getMoney(inv.getItem(13)));
					}
				} else {
					if (p.getName().equals("ExamplePlayer")) {
						list.add("§9成功概率: §f§l" + (getCGL(inv, p) + Nmain.addedRate + 20L) + "%");
						list.add("§9需要金币: §f§l" + getMoney(inv.getItem(13)));
					} else {
						list.add("§9成功概率: §f§l" + (getCGL(inv, p) + Nmain.addedRate) + "%");
						list.add("§9需要金币: §f§l" + getMoney(inv.getItem(13)));
					}
				}

				if (dj >= 7) {
					list.add("§4§l警告,本次强化6级以上");
					list.add("§4§l如失败后宝石破损消失!");
				}
				list.add("§7§m----");
				if (dj >= 7) {
					list.add("§e§l成功后等级为: §e" + dj);
					// Attribute text comes from Attribute.<type>.<target level>, with the type
					// taken from the target gem's lore.
					list.add("§e§l成功后属性为: §e" + nmain.getConfig().getString("Attribute." + getName(inv.getItem(13)) + "." + dj));
				} else {
					list.add("§5成功后等级为: §e" + dj);
					list.add("§5成功后属性为: §e" + nmain.getConfig().getString("Attribute." + getName(inv.getItem(13)) + "." + dj));
				}
				list.add("§f§l点击铁毡,进行强化");
				dd = 1;
			}
		}

		if (dd != 1) {
			list.add("§4§m----------");
			list.add("§f§l操作完后,点击木牌刷新");
		}

		iconMeta.setLore(list);
		icon.setItemMeta(iconMeta);
		inv.setItem(32, icon);
	}

	// 强化系统
	public void Qh(Inventory inv, Player p) {
		// 首先判断强化物品 数量1-3个材料
		// 强化概率按照配置档来
		if (!isGem(inv.getItem(13))) {
			// Checks run in this order: target present, at least one material, not at max level,
			// enough coins. Each failed check only sends a message and changes nothing.
			p.sendMessage("§b[§4系统§b] §6请放入需要强化的宝石");
			return;
		}
		if (!isGem(inv.getItem(21)) && !isGem(inv.getItem(22)) && !isGem(inv.getItem(23))) {
			p.sendMessage("§b[§4系统§b] §6请放入材料宝石");
			return;
		}
		// 判断满级
		if (getLevel(inv.getItem(13)) + 1 > 13) {
			p.sendMessage("§b[§4系统§b] §6此宝石等级已满");
			return;
		}
		// 判断金钱
		double PlayerMoney = Nmain.econ.getBalance(p.getName());
		double invMoney = getMoney(inv.getItem(13));
		if (PlayerMoney < invMoney) {
			p.sendMessage("§b[§4系统§b] §6你的金币不足强化，强化消费金币:" + invMoney + "你只有：" + PlayerMoney);
			return;
		}
		// 判断挂壁圣书
		int djpd = 0;
		// Slot 31 holds either the filler, meaning no book is offered, or the book from getBxj,
		// whose last lore line records whether it was bought.
		ItemStack itc = inv.getItem(31);
		// 如果判定是购买了
		if (!itc.getItemMeta().getDisplayName().equals("§4§l宝石强化")) {
			List<String> ls = itc.getItemMeta().getLore();
			String nr = ItemDeal.removeColour(ls.get(ls.size() - 1));
			if (nr.equals("已购买圣书保护")) {
				int dj = getLevel(inv.getItem(13)) + 1;
				int InvPoints = getBHDJ(dj);
				if (PlayerMoney < invMoney + InvPoints) {
					p.sendMessage("§b[§4系统§b]: §6你的金币不足，无法购买圣书保护，请取消购买！");
					return;
				}
				// djpd marks a bought book, which on failure keeps both the target and the
				// material gems. The book price is withdrawn before the upgrade price.
				djpd = 1;
				// 扣除金币
				Nmain.econ.withdrawPlayer(p.getName(), InvPoints);
			}
		}

		// 扣除金币
		Nmain.econ.withdrawPlayer(p.getName(), invMoney);

		// 成功概率 加权限, with the same additions the sign shows
		int InvRate = getCGL(inv, p) + (int) Nmain.addedRate + (p.getName().equals("ExamplePlayer") ? 20 : 0);
		// 材料个数.
		int sl = getCGslL(inv);
		// 等待全局随机成功概率
		double RanDomSign = Math.random() * 100;
		// 等待全局随机爆出概率
		double RanDomSignc = Math.random() * 100;
		// 60%的概率启用失败累积补偿
		if (RanDomSignc <= 60) {
			// 判定是否失败
			if (RanDomSign > InvRate) {
				// 失败时减去累积的补偿值
				long sj = (long) PlayerConfig.getPlayerInvBsMatCard(p.getName());
				// In the 60% branch, a failing roll is lowered by the stored compensation and
				// checked again. Example: rate 40, roll 50, stored 16 gives 34, which succeeds.
				// Outside that branch the stored value is neither used, reset nor updated.
				if (sj != 0) {
					RanDomSign -= sj;
				}
			}
			if (RanDomSign <= InvRate) {
				// 如果玩家强化成功.补偿值置0
				PlayerConfig.setPlayerInvBsMatCardZ(p.getName());
			} else {
				// 如果玩家强化失败.记录补偿值 等级*4
				int dj = getLevel(inv.getItem(13)) + 1;
				// Records the target level times 4, for example 28 for a target of 7.
				PlayerConfig.setPlayerInvBsMatCard(p.getName(), dj * 4L);
			}
		}
		// 如果成功
		if (RanDomSign <= InvRate) {
			// 获得本次宝石等级
			int dj = getLevel(inv.getItem(13)) + 1;
			// 等级+1 宝石
			ItemStack it = nmain.getConfig().getItemStack("GemItem." + getName(inv.getItem(13)) + "." + dj).clone();
			// Cloned so that changing the amount and lore leaves the config's copy of
			// GemItem.<type>.<dj> unchanged.
			it.setAmount(1);
			// 添加lore
			List<String> list = it.getItemMeta().getLore();
			// These are the same three trailer lines Clbs adds, so getItem can strip them when the
			// gem is taken out.
			list.add("§b");
			list.add("§b§m--------------");
			list.add("§4强化成功，请点击取出");
			ItemMeta itemme = it.getItemMeta();
			itemme.setLore(list);
			it.setItemMeta(itemme);
			// 处理完毕.存放槽位
			inv.setItem(13, it);
			// 干掉强化材料
			inv.setItem(21, getStuffCL(1));
			inv.setItem(22, getStuffCL(2));
			inv.setItem(23, getStuffCL(3));
			// 6级以上记录并全服广播
			String namelevel = it.getItemMeta().getDisplayName();
			// Targets of 6 and above are logged with rate, material count and result. The
			// broadcast wording differs for 6, for 7, and for 8 and above.
			if (dj >= 6) {
				// 记录
				PlayerConfig.IntensifyGem(p.getName(), namelevel, InvRate, sl, "强化成功");
				if (dj == 6) {
					Bukkit.broadcastMessage("§8[§4§l系统§8]§e玩家§9" + p.getName() + "§e成功强化出§5[" + namelevel + "§5]§e,威力大大提升，§E让我们祝贺他吧!");
				} else if (dj == 7) {
					Bukkit.broadcastMessage("§8[§4§l系统§8]§e玩家§9" + p.getName() + "§e成功强化出§5[" + namelevel + "§5]§e,简直登峰造极，§E让我们祝贺他吧!");
				} else {
					Bukkit.broadcastMessage("§8[§4§l系统§8]§e玩家§9" + p.getName() + "§e成功强化出§5[" + namelevel + "§5]§e,简直无人能及！，§E让我们祝贺他吧!");
				}
			}
			// Slot 31 is reset so iscx offers a new, unbought book for the gem's new level.
			inv.setItem(31, getC());
			// The new gem's level is dj, so iscx offers a book again whenever dj is 5 or more.
			iscx(inv);
			// 告诉玩家
			p.sendMessage("§8[§4§l系统§8] §6恭喜你，强化成功,请取出强化宝石吧");
			return;
		}

		// 如果失败,需要得到信息 玩家和强化物品信息
		int dj = getLevel(inv.getItem(13)) + 1;
		// On failure the configured next-level item is read only for its display name in the
		// broadcast.
		ItemStack it = nmain.getConfig().getItemStack("GemItem." + getName(inv.getItem(13)) + "." + dj).clone();

		// 获得目标宝石名字
		String namelevel = it.getItemMeta().getDisplayName();
		// 全服广播
		if (dj >= 6) {
			Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9" + p.getName() + "§e强化§5[" + namelevel + "§5]§e失败了，真是不够好运！请再接再厉.");
		}
		// 使用圣书保护时宝石和材料保留
		if (djpd == 1) {
			// The bought book is left as it is, since slot 31 no longer shows the filler, so it
			// stays marked bought for the next attempt.
			iscx(inv);
			p.sendMessage("§b[§4系统§b] §6强化失败！由于使用了圣书保护，物品不破损");
		} else {
			// 目标等级7级及以上失败时宝石破碎
			if (dj - 1 >= 6) {
				// 清空强化槽
				inv.setItem(13, getQh());
				p.sendMessage("§b[§4系统§b] §6强化失败,宝石破碎!!");
			}
			// 干掉强化材料
			inv.setItem(21, getStuffCL(1));
			// Without a book the materials are always used up. The target gem is lost only when
			// its current level is 6 or more, so a failed level 5 gem stays in slot 13.
			inv.setItem(22, getStuffCL(2));
			inv.setItem(23, getStuffCL(3));
		}
		p.sendMessage("§b[§4系统§b] §6很抱歉，强化失败，祝你下次好运");

	}

	// 根据玩家 强化成功率 材料宝石放入个数 决定强化槽位存放概率
	public int getCGL(Inventory inv, Player p) {
		// 每颗材料宝石的基础概率
		int cgl = nmain.getConfig().getInt("Intensify.Rate." + (getLevel(inv.getItem(13)) + 1));
		// Rate = per-material rate for the target level × materials present + VIP bonus. Example:
		// Intensify.Rate.7 = 10, two materials and wj.vip3 give 10*2+7 = 27. Permissions are
		// checked from vip7 down, and only the first match counts.
		int bl = 0;
		if (isGem(inv.getItem(21))) {
			bl++;
		}
		if (isGem(inv.getItem(22))) {
			bl++;
		}
		if (isGem(inv.getItem(23))) {
			bl++;
		}
		int ccc = cgl * bl;
		// 附加权限加成
		if (p.hasPermission("wj.vip7")) {
			ccc += 20;
		} else if (p.hasPermission("wj.vip6")) {
			ccc += 15;
		} else if (p.hasPermission("wj.vip5")) {
			ccc += 12;
		} else if (p.hasPermission("wj.vip4")) {
			ccc += 9;
		} else if (p.hasPermission("wj.vip3")) {
			ccc += 7;
		} else if (p.hasPermission("wj.vip2")) {
			ccc += 5;
		} else if (p.hasPermission("wj.vip1")) {
			ccc += 3;
		}
		return ccc;
	}

	public int getbS(Player p) {

		// Same permission ladder as in getCGL, returning only the bonus for the sign; the two
		// ladders must stay equal for the sign to match the real rate.
		if (p.hasPermission("wj.vip7")) {
			return 20;
		} else if (p.hasPermission("wj.vip6")) {
			return 15;
		} else if (p.hasPermission("wj.vip5")) {
			return 12;
		} else if (p.hasPermission("wj.vip4")) {
			return 9;
		} else if (p.hasPermission("wj.vip3")) {
			return 7;
		} else if (p.hasPermission("wj.vip2")) {
			return 5;
		} else if (p.hasPermission("wj.vip1")) {
			return 3;
		}
		return 0;

	}

	public int getCGslL(Inventory inv) {
		// Counts gems in slots 21–23. Qh logs this count, while getCGL counts the same slots on
		// its own.
		int bl = 0;
		if (isGem(inv.getItem(21))) {
			bl++;
		}
		if (isGem(inv.getItem(22))) {
			bl++;
		}
		if (isGem(inv.getItem(23))) {
			bl++;
		}
		return bl;
	}

	// 传入一个宝石. 根据当前等级. 获得需要的金币
	public int getMoney(ItemStack item) {
		// The price is keyed by target level. An empty item gives level -1, so the key becomes
		// Intensify.Money.0.
		return nmain.getConfig().getInt("Intensify.Money." + (getLevel(item) + 1));
	}

	/**
	 * Keeps slot 31 in step with slot 13: the filler when there is no gem or its level is below 5,
	 * and a fresh book when the level is 5 or more and the slot shows the filler. An existing book
	 * is left alone, so its level and price are not redrawn while it stays.
	 */
	public void iscx(Inventory inv) {
		// 如果已经存在宝石
		if (isGem(inv.getItem(13))) {
			int lev = getLevel(inv.getItem(13));
			if (lev >= 5) {
				// 判定是否和原图一致
				if (inv.getItem(31).getItemMeta().getDisplayName().equals("§4§l宝石强化")) {
					inv.setItem(31, getBxj(inv));
				}
			} else {
				// 小于5级的 不提供圣书保护
				inv.setItem(31, getC());
			}
		} else {
			inv.setItem(31, getC());
		}
	}

	// 点击监听
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// 判断界面
		if (!event.getInventory().getTitle().equals(IntensifyGuiName)) {
			return;
		}

		// 取出点击人 和 被点击的格子。点击背包内物品检测
		Player p = (Player) event.getWhoClicked();
		int grid = event.getRawSlot();
		// Every click in the screen or the player's own inventory is cancelled, so items move only
		// through Clbs and getItem.
		event.setCancelled(true);
		// 点击强化槽或材料槽时取回宝石
		if (grid == 13 || grid == 21 || grid == 22 || grid == 23) {
			// Clicking a filled gem slot returns its gem without the trailer and restores the
			// placeholder. iscx then updates slot 31, for example swapping the book back to filler
			// when slot 13 empties.
			if (isGem(event.getInventory().getItem(grid))) {
				for (ItemStack left : p.getInventory().addItem(getItem(event.getInventory(), grid)).values())
					p.getWorld().dropItem(p.getLocation(), left);
				// 判断
				if (grid == 13) {
					event.getInventory().setItem(13, getQh());
				} else if (grid == 21) {
					event.getInventory().setItem(21, getStuffCL(1));
				} else if (grid == 22) {
					event.getInventory().setItem(22, getStuffCL(2));
				} else if (grid == 23) {
					event.getInventory().setItem(23, getStuffCL(3));
				}
			}
			iscx(event.getInventory());
			return;
		}
		// 圣书保护区.切换购买状态
		if (grid == 31) {
			ItemStack it = event.getInventory().getItem(31);
			if (it.getItemMeta().getDisplayName().equals("§4§l宝石强化")) {
				// 未提供圣书保护
				return;
			}
			List<String> ls = it.getItemMeta().getLore();
			String nr = ItemDeal.removeColour(ls.get(ls.size() - 1));
			// Toggles the last lore line between unbought and bought. The colour prefixes differ,
			// but removeColour strips them before the comparison.
			if (nr.equals("未购买")) {
				// 购买
				ls.set(ls.size() - 1, "§f§l已购买圣书保护");
			} else if (nr.equals("已购买圣书保护")) {
				// 取消购买
				ls.set(ls.size() - 1, "§5未购买");
			}
			ItemMeta itd = it.getItemMeta();
			itd.setLore(ls);
			it.setItemMeta(itd);
			return;
		}
		// 检测是否为强化
		if (grid == 30) {
			// iscx runs after Qh because Qh may have emptied slot 13 or put a new gem there.
			Qh(event.getInventory(), p);
			iscx(event.getInventory());
			return;
		}
		// 点击刷新
		if (grid == 32) {
			// 点击刷新 会根据当前槽位宝石 信息刷新. 不会有放置.带出
			RefreshPZ(event.getInventory(), p);
			return;
		}

		// 如果点击的是玩家背包
		if (grid >= 54 && grid <= 89) {
			int gezi = 0;
			// 转化为背包槽位
			if (grid >= 54 && grid < 81) {
				gezi = grid - 54 + 9;
			} else if (grid >= 81 && grid <= 89) {
				gezi = grid - 81;
			}
			// Only items that isGem accepts can be placed.
			if (!isGem(p.getInventory().getItem(gezi))) {
				p.sendMessage("§b[§4系统§b]: §6请点击背包内需要强化的宝石物品");
				return;
			}
			// 判断玩家放入的是否为 需要强化宝石
			if (!isGem(event.getInventory().getItem(13))) {
				// 判断3个槽.宝石是否一定要为这个所需宝石等级
				if (isGem(event.getInventory().getItem(23))) {
					// With no target yet, the clicked gem must match the level of each material
					// still in slots 21–23, since materials can remain after the target has been
					// taken back.
					int lev = getLevel(p.getInventory().getItem(gezi));
					int csa = getLevel(event.getInventory().getItem(23));
					if (lev != csa) {
						p.sendMessage("§b[§4系统§b]: §e§l请放入相同等级的强化宝石，否则无法强化-1");
						return;
					}
				}
				if (isGem(event.getInventory().getItem(22))) {
					int lev = getLevel(p.getInventory().getItem(gezi));
					int csa = getLevel(event.getInventory().getItem(22));
					if (lev != csa) {
						p.sendMessage("§b[§4系统§b]: §e§l请放入相同等级的强化宝石，否则无法强化-2");
						return;
					}
				}
				if (isGem(event.getInventory().getItem(21))) {
					int lev = getLevel(p.getInventory().getItem(gezi));
					int csa = getLevel(event.getInventory().getItem(21));
					if (lev != csa) {
						p.sendMessage("§b[§4系统§b]: §e§l请放入相同等级的强化宝石，否则无法强化-3");
						return;
					}
				}
				// 放入强化宝石
				Clbs("§f强化宝石已放入", gezi, p, event.getInventory(), 13);
				iscx(event.getInventory());
				p.sendMessage("§b[§4系统§b]: §5§l已将强化宝石放入|接下来:§f§l请选择材料宝石§e§l|最低一颗|数量越多成功率越高");
			} else {
				// 第二颗/3颗 宝石等级需要与本体一样
				int pd = -1;
				// The checks go from 23 down to 21 and the last assignment wins, so pd is the
				// lowest empty material slot. With 21 filled and 22 and 23 empty, pd is 22.
				if (!isGem(event.getInventory().getItem(23))) {
					pd = 23;
				}
				if (!isGem(event.getInventory().getItem(22))) {
					pd = 22;
				}
				if (!isGem(event.getInventory().getItem(21))) {
					pd = 21;
				}
				if (pd == -1) {
					p.sendMessage("§b[§4系统§b]: §e你已放满材料宝石，请开始强化！点击木牌可查看强化信息");
					return;
				} else {
					// A material must have exactly the target's current level.
					if (getLevel(p.getInventory().getItem(gezi)) == getLevel(event.getInventory().getItem(13))) {
						// 放入材料宝石
						Clbs("§5材料宝石已放入", gezi, p, event.getInventory(), pd);
						p.sendMessage("§b[§4系统§b]: §e§l已将材料宝石放入，可强化，点击木牌可查看强化信息");
					} else {
						p.sendMessage("§b[§4系统§b]: §e§l请点击与强化宝石相同等级的材料宝石!");
					}
				}

			}
		} else {
			p.sendMessage("§b[§4系统§b]: §5请点击背包，放入强化宝石！");
		}
	}

	// 从背包槽取出一颗宝石,添加提示lore后放入界面槽位
	public void Clbs(String Nr, int gezi, Player p, Inventory inv, int dz) {
		// Moves exactly one gem out of player slot gezi into screen slot dz: a single item clears
		// the slot, while a larger stack is shrunk in place.
		ItemStack item = p.getInventory().getItem(gezi);
		ItemStack cloneItem = item.clone();
		// 修改背包内槽值
		if (item.getAmount() == 1) {
			p.getInventory().setItem(gezi, null);
		} else {
			item.setAmount(item.getAmount() - 1);
		}

		cloneItem.setAmount(1);
		// 添加lore
		List<String> list = cloneItem.getItemMeta().getLore();
		list.add("§b");
		list.add("§b§m--------------");
		list.add(Nr);
		ItemMeta itemme = cloneItem.getItemMeta();
		itemme.setLore(list);
		cloneItem.setItemMeta(itemme);
		// 放入界面槽位
		inv.setItem(dz, cloneItem);
	}

	/**
	 * An item counts as a gem only if its lore has both a 宝石类型: line and a numeric 目前等级: line.
	 */
	public boolean isGem(ItemStack item) {
		if (GemSystem.isNull(item)) {
			return false;
		}
		// 拿到Lore 解析名字
		List<String> GemLoreList = item.getItemMeta().getLore();
		String gemType = null;
		int gemLevel = -1;
		for (String s : GemLoreList) {
			String lore = ItemDeal.removeColour(s);
			String[] splore = lore.split(":");
			if (splore.length == 2) {
				if (splore[0].equals("宝石类型")) {
					gemType = splore[1];
				}
				if (splore[0].equals("目前等级")) {
					gemLevel = Integer.parseInt(splore[1].replace("级", ""));
				}
			}
		}
		if (gemType == null || gemLevel == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the current level from the 目前等级: lore line, or -1 for an empty item or one without
	 * that line. Callers add 1 to get the target level.
	 */
	public int getLevel(ItemStack item) {
		if (GemSystem.isNull(item)) {
			return -1;
		}
		// 拿到Lore 解析名字
		List<String> GemLoreList = item.getItemMeta().getLore();
		String gemType = null;
		int gemLevel = -1;
		for (String s : GemLoreList) {
			String lore = ItemDeal.removeColour(s);
			String[] splore = lore.split(":");
			if (splore.length == 2) {
				if (splore[0].equals("宝石类型")) {
					gemType = splore[1];
				}
				if (splore[0].equals("目前等级")) {
					gemLevel = Integer.parseInt(splore[1].replace("级", ""));
				}
			}
		}
		return gemLevel;
	}

}
