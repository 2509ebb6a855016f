package com.lantanex.Advanced;

import com.pathosis.API.API;
import com.lantanex.Configuration.PlayerConfig;
import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;
import com.lantanex.resolve.Utils;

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

public class AdvancedItem implements Listener {
	
	
	/**
	 * Both listeners match the open inventory on this exact title, so any other chest with the
	 * same title would also be handled here.
	 */
	public static final String AdvancedGuiName = "§4§l进阶系统";
	
	public Nmain nmain;
	public AdvancedItem(Nmain nmain) {
		this.nmain = nmain;
	}

	public ItemStack pz() {//进阶信息
		ItemStack s = new ItemStack(Material.SIGN);
		ItemMeta m = s.getItemMeta();
		m.setDisplayName("§e§l进阶信息");
		ArrayList<String> l = new ArrayList<String>();
		
		l.add("§b请将装备/武器放入空位中");
		l.add("§f再点击我查看消耗内容");
		l.add("§4§m----------");
		l.add("§4进阶成功后：");
		l.add("§4血量或伤害进行大幅提高");
		l.add("§4§m----------");
		l.add("§f§l请记得拆除宝石！否则破碎宝石不返还！");
		
		m.setLore(l);
		s.setItemMeta(m);
		
		return s;
	}
	
	public ItemStack pz1() {//进阶按钮
		ItemStack s = new ItemStack(Material.ANVIL);
		ItemMeta m = s.getItemMeta();
		m.setDisplayName("§f§l点击进阶");
		ArrayList<String> l = new ArrayList<String>();

		
		l.add("§4§m----------");
		l.add("§4警告");
		l.add("§9§l进阶2阶以上，失败会破碎！！");
		l.add("§9§l进阶2阶以上，失败会破碎！！");
		l.add("§9§l进阶2阶以上，失败会破碎！！");
		l.add("§f§l请记得拆除宝石！否则破碎宝石不返还！");
		
		m.setLore(l);
		s.setItemMeta(m);
		
		return s;
	}
	
	/**
	 * Fills all 27 slots with red panes and then empties slot 13 as the input. Slot 12 gets the
	 * info sign and slot 14 the anvil button, and onClick relies on these slot numbers.
	 */
	public void openGUI(Player p) {
		Inventory inv = Bukkit.createInventory(null, 27, AdvancedGuiName);
		

		for (int i = 0; i < 27; i++) {
			ItemStack s = new ItemStack(Material.STAINED_GLASS_PANE,1,(short) 14);//红色玻璃
			ItemMeta m = s.getItemMeta();
			m.setDisplayName("§a§l进阶系统");
			ArrayList<String> l = new ArrayList<String>();
			l.add("§d请将装备/武器放入空位中");
			m.setLore(l);
			s.setItemMeta(m);
			inv.setItem(i, s);
		}
		inv.setItem(13, null);

		
		inv.setItem(12, pz());
		inv.setItem(14, pz1());
		
		
		p.openInventory(inv);
		
	}
	
	/**
	 * Checks run in a fixed order before any money moves: a missing meta, name or lore ends the
	 * call, then an unparsable item, then the max tier 7, then bad tier text. The rate and new
	 * name are computed from the current tier before the balance is charged.
	 */
	public void gxpzc(Inventory inv,Player p) {//尝试进阶
		ItemStack s = inv.getItem(13);
		if(s == null||s.getItemMeta() == null|| s.getItemMeta().getDisplayName() == null || s.getItemMeta().getLore() == null) {
			p.sendMessage("§e请放入可进阶的武器或装备");
			return;
		}
		int money = getMoney(s);
		if(money == -1|| money == -2|| money == -3) {
			p.sendMessage("§e此物品无法进阶");
			return;
		}
		if(getC(s) == 7) {
			p.sendMessage("§e此物品已进阶至满阶");
			return;
		}
		if(getC(s) == -1) {
			p.sendMessage("§e错误的数据");
			return;
		}
		
		
		// The rate is taken for the target tier, so an unupgraded item (tier 0) rolls against
		// getcgl's 20.
		int successRate = getcgl(s,1);
		String changeName = "§f§l已进阶:"+getCS(s,1);
		
		int needMoney = getMoney(s);
		System.out.println("成功率: "+successRate+"|游戏币: "+needMoney);
		
		double myMoney = Nmain.econ.getBalance(p.getName());
		
		if(myMoney < needMoney) {
			
			p.sendMessage("§b[§4系统§b]: §6你的金币不足强化，强化消费金币:"+Utils.toStr(needMoney)+"你只有："+Utils.toStr(myMoney));
			return;
		}
		
		// The balance is taken before the roll, so the cost is spent whether the upgrade succeeds
		// or fails.
		Nmain.econ.withdrawPlayer(p.getName(), needMoney);
		
		// The roll is 0..99. Because success is tested with <=, a rate of 20 passes on 21 of the
		// 100 rolls.
		long randomNumber = (long) (Math.random() * 100);
		int ghLevel = API.getGhLevel(p.getName());
		if(ghLevel == 1) {
			// Guild levels shrink the roll by a fraction, which makes success more likely. For
			// example, at level 2 a roll of 50 becomes (long)(50-7.5)=42.
			randomNumber = (long)(randomNumber-randomNumber*0.1); 
			p.sendMessage("§b[§4提示§b]: §6你所在的1级工会，在你进阶时为你额外提高了10%的成功率。");
		}else if(ghLevel == 2) {
			randomNumber = (long)(randomNumber-randomNumber*0.15); 
			p.sendMessage("§b[§4提示§b]: §6你所在的1级工会，在你进阶时为你额外提高了20%的成功率。");
		}else if(ghLevel == 3) {
			randomNumber = (long)(randomNumber-randomNumber*0.17); 
			p.sendMessage("§b[§4提示§b]: §6你所在的1级工会，在你进阶时为你额外提高了30%的成功率。");
		}else if(ghLevel == 4) {
			randomNumber = (long)(randomNumber-randomNumber*0.2); 
			p.sendMessage("§b[§4提示§b]: §6你所在的1级工会，在你进阶时为你额外提高了50%的成功率。");
		}
		
		if(randomNumber <= successRate) {
			List<String> l = s.getItemMeta().getLore();
			if(l.get(0).split(":")[0].equals("§f§l已进阶")) {
				l.set(0, changeName);
			}else {
				l.add(0,changeName);
			}
			
			int index = -1;
			// Scales only the first health or damage line and then breaks. Health is multiplied by
			// 1.5 at tier >=2 and by 1.3 below that, and damage by 1.7 or 1.3. These factors must
			// stay in step with getlo, which shows the same result in the preview.
			for (String string : l) {
				index++;
				
				String nowString = ItemDeal.removeColour(string);
				String[] sp = nowString.split(":");
				if(sp.length != 2) {
					continue;
				}
				if(sp[0].equals("血量")) {
					double va = Double.parseDouble(sp[1]);
					
					if(getC(s) >= 2) {
						va = va *1.5;
					}else {
						va = va *1.3;
					}
					l.set(index, "§4血量:"+Utils.toStr(va));
					break;
				}
				
				if(sp[0].equals("伤害")) {
					String ms[] = sp[1].split("-");
					if(ms.length == 2) {//范围伤害
						double min = Double.parseDouble(ms[0]);
						double max = Double.parseDouble(ms[1]);
						if(getC(s) >= 2) {
							min = min*1.7;
							max = max*1.7;
						}else {
							min = min*1.3;
							max = max*1.3;
						}
						l.set(index, "§4伤害:"+Utils.toStr(min)+"-"+Utils.toStr(max));
					}else {//单个伤害
						double va = Double.parseDouble(sp[1]);
						
						if(getC(s) >= 2) {
							va = va *1.7;
						}else {
							va = va *1.3;
						}
						l.set(index, "§4伤害:"+Utils.toStr(va));
					}
					
					break;
				}
				
			}
			p.sendMessage("§b[§4系统§b]: §f§l恭喜你！进阶成功了！！");
			Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e进阶§5["+s.getItemMeta().getDisplayName()+"§5]§e到§f§l"+getCS(s,1)+"§e,成功了!,超越神的界限,§b让我们祝贺他吧!");
			
			// The edited lore only reaches the item when the meta is set back on it.
			ItemMeta m = s.getItemMeta();
			m.setLore(l);
			s.setItemMeta(m);
			
		}else {
			// If getPlayerJJ returns 1 for the target tier, removePlayer is called for that tier
			// and the item is kept unchanged.
			if(PlayerConfig.getPlayerJJ(p.getName(),dd(s)) ==1) {
				PlayerConfig.removePlayer(p.getName(),dd(s));
				p.sendMessage("§b[§4系统§b]: §6进阶失败，但是被保护了，不掉属性");
				Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e进阶§5["+s.getItemMeta().getDisplayName()+"§5]§e到§f§l"+getCS(s,1)+"§e,失败了！§b真是不够好运");
			}else {
				// Without protection, a failure at tier 2 or above clears slot 13, which destroys
				// the item. A failure below tier 2 leaves the item as it was.
				if(getC(s) >= 2) {
					inv.setItem(13,null);
					p.sendMessage("§b[§4系统§b]: §6进阶失败,破碎了，真是不够好运");
					Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e进阶§5["+s.getItemMeta().getDisplayName()+"§5]§e到§f§l"+getCS(s,1)+"§e,失败了！破碎了，§b真是不够好运");
				}else {
					p.sendMessage("§b[§4系统§b]: §6进阶失败,真是不够好运");
					Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e进阶§5["+s.getItemMeta().getDisplayName()+"§5]§e到§f§l"+getCS(s,1)+"§e,失败了！§b真是不够好运");
				}
			}
			
		}
		
		
	}
	
	/**
	 * Rebuilds the sign in slot 12 with the same gate checks as gxpzc. It then lists the next tier
	 * name, the cost, a rough success label, the upgraded stat from getlo and the failure penalty.
	 * It changes neither money nor the item.
	 */
	public void gxpz(Inventory inv,Player p) {//更新进阶预览
		ItemStack s = inv.getItem(13);
		
		ItemStack sign = new ItemStack(Material.SIGN);
		ItemMeta m = sign.getItemMeta();
		ArrayList<String> l = new ArrayList<String>();
		m.setDisplayName("§4§l点击进阶");
		l.add("§4§m----------");
		
		if(s == null||s.getItemMeta() == null|| s.getItemMeta().getDisplayName() == null || s.getItemMeta().getLore() == null) {
			l.add("§e请放入可进阶的武器或装备");
			
			m.setLore(l);
			sign.setItemMeta(m);
			
			inv.setItem(12, sign);
			
			return;
		}
		
		
		int money = getMoney(s);
		if(money == -1|| money == -2|| money == -3) {
			l.add("§e无法找到血量/伤害 标签");
			l.add("§e此物品无法进阶 "+money);
			
			m.setLore(l);
			sign.setItemMeta(m);
			
			inv.setItem(12, sign);
			
			return;
		}
		if(getC(s) == 7) {
			l.add("§e此物品已进阶至满阶");
			
			m.setLore(l);
			sign.setItemMeta(m);
			
			inv.setItem(12, sign);
			
			return;
		}
		if(getC(s) == -1) {
			l.add("§e错误的数据");
			
			m.setLore(l);
			sign.setItemMeta(m);
			
			inv.setItem(12, sign);
			
			return;
		}
		
		l.add("§9进阶后为：§f§l"+getCS(s,1));
		l.add("§9进阶消耗金币:§f§l "+getMoney(s));
		
		if(getC(s) <= 1) {
			l.add("§9进阶成功率:§f§l 较高");
		}else {
			l.add("§9进阶成功率:§f§l 一般");
		}
		
		l.add("§c§m--------------");
		l.add("§d进阶成功:§4 "+getlo(s));
		if(getC(s) >= 2) {
			l.add("§4§l进阶失败:§f§l 将会破碎！请注意！");
			l.add("§4§l进阶失败:§f§l 将会破碎！请注意！");
		}else {
			l.add("§d进阶失败:§f§l 无惩罚");
		}
		
		l.add("§c§m--------------");
		
		l.add("§6点击铁砧即可进阶");
		
		if(PlayerConfig.getPlayerJJ(p.getName(),dd(s)) == 1) {
			l.add("§f§m----§4被保护§f§m----");
			l.add("§f§l你使用了§4"+dd(s)+"阶§f§l保护卷");
			l.add("§f§l本次进阶如失败，不破碎");
		}
		
		
		
		
		m.setLore(l);
		sign.setItemMeta(m);
		
		inv.setItem(12, sign);
		
	}
	
	/**
	 * Returns the lore text that the first health or damage line would have after a successful
	 * upgrade, using gxpzc's multipliers. For example, "伤害:10-20" at tier 0 gives 13-26. It
	 * returns "错误的" when no such line exists.
	 */
	public String getlo(ItemStack s) {//进阶后的属性文本
		List<String> l = s.getItemMeta().getLore();
		for (String string : l) {
			
			String nowString = ItemDeal.removeColour(string);
			String[] sp = nowString.split(":");
			if(sp.length != 2) {
				continue;
			}
			if(sp[0].equals("血量")) {
				double va = Double.parseDouble(sp[1]);
				if(getC(s) >= 2) {
					va = va *1.5;
				}else {
					va = va *1.3;
				}
				return "§4血量:"+Utils.toStr(va);
			}
			
			if(sp[0].equals("伤害")) {
				String ms[] = sp[1].split("-");
				if(ms.length == 2) {//范围伤害
					double min = Double.parseDouble(ms[0]);
					double max = Double.parseDouble(ms[1]);
					if(getC(s) >= 2) {
						min = min*1.7;
						max = max*1.7;
					}else {
						min = min*1.3;
						max = max*1.3;
					}
					return "§4伤害:"+Utils.toStr(min)+"-"+Utils.toStr(max);
				}else {//单个伤害
					double va = Double.parseDouble(sp[1]);
					if(getC(s) >= 2) {
						va = va *1.7;
					}else {
						va = va *1.3;
					}
					return "§4伤害:"+Utils.toStr(va);
				}
				
			}
			
		}
		return "错误的";
		
		
	}
	
	/**
	 * The protection tier looked up is the target tier, one above the current tier.
	 */
	public int dd(ItemStack s) {//所需保护卷的阶数
		return getC(s) + 1;
		
	}
	
	/**
	 * Maps a tier (current plus addLevel) to a percent chance: 20 for tier 1, 10 for tiers 2–4,
	 * then 5, 4 and 3. It returns 0 for tier 0, -1 or any tier past 7.
	 */
	public int getcgl(ItemStack s,int addLevel) {//成功率
		int cLevel = getC(s);
		cLevel += addLevel;
		if(cLevel == 0||cLevel == -1) {
			return 0;
		}
		
		if(cLevel == 1) {
			return 20;
		}else if(cLevel == 2) {
			return 10;
		}else if(cLevel == 3) {
			return 10;
		}else if(cLevel == 4) {
			return 10;
		}else if(cLevel == 5) {
			return 5;
		}else if(cLevel == 6) {
			return 4;
		}else if(cLevel == 7){
			
			return 3;
		}else {
			return 0;
		}
		
		
	}
	
	/**
	 * Builds the tier label that getC parses back. For example, tier 2 on a weapon gives "二阶武器",
	 * and the caller prefixes it with "已进阶:". It returns "未知" for 0 and "-1" outside 1..7.
	 */
	public String getCS(ItemStack s,int addLevel) {//阶数名称
		int cLevel = getC(s);
		int type = getxc(s);
		cLevel += addLevel;
		String name = null;
		if(type == 0) {
			name = "装备";
		}
		if(type == 1) {
			name = "武器";
		}
		
		if(cLevel == 0) {
			return "未知";
		}else if(cLevel == 1) {
			return "一阶"+name;
		}else if(cLevel == 2) {
			return "二阶"+name;
		}else if(cLevel == 3) {
			return "三阶"+name;
		}else if(cLevel == 4) {
			return "四阶"+name;
		}else if(cLevel == 5) {
			return "五阶"+name;
		}else if(cLevel == 6) {
			return "六阶"+name;
		}else if(cLevel == 7) {
			return "七阶"+name;
		}else {
			return "-1";
		}
		
	}
	
	/**
	 * The level is kept only in lore line 0, as "已进阶:<n>阶<装备|武器>". Returns 0 when that line
	 * is not such a line, and -1 when the text after the colon matches no level for this item's
	 * type.
	 */
	public int getC(ItemStack s) {//当前阶数
		List<String> l = s.getItemMeta().getLore();
		
		String pLevel;
		
		// Splits on ":" without removing colour from the part after it. This works only because
		// gxpzc writes the label with no colour codes after the colon.
		String[] sp = l.get(0).split(":");
		if(sp.length != 2 || !ItemDeal.removeColour(sp[0]).equals("已进阶")) {
			return 0;
		}
		
		int type = getxc(s);
		String name = null;
		if(type == 0) {
			name = "装备";
		}
		if(type == 1) {
			name = "武器";
		}
		
		pLevel = sp[1];
		
		if(pLevel.equals("一阶" + name)) {
			return 1;
		}
		
		if(pLevel.equals("二阶" + name)) {
			return 2;
		}
		if(pLevel.equals("三阶" + name)) {
			return 3;
		}
		if(pLevel.equals("四阶" + name)) {
			return 4;
		}
		if(pLevel.equals("五阶" + name)) {
			return 5;
		}
		if(pLevel.equals("六阶" + name)) {
			return 6;
		}
		if(pLevel.equals("七阶" + name)) {
			return 7;
		}
		
		return -1;
	}
	
	/**
	 * Cost comes from getBasis. Armor costs the health value times 1,000,000, so "血量:5" costs
	 * 5,000,000. Weapons cost tier*60,000,000 plus the max damage times 100, so "伤害:10-20" at tier
	 * 1 costs 60,002,000. A negative result is the getxc error code, or -3.
	 */
	public int getMoney(ItemStack s) {//消耗的金币
		
		
		int type = getxc(s);
		if(type == -1||type == -2) {
			
			return type;
		}
		
		String value = getBasis(s);
		
		if(type == 0) {//防具
			// The leading type digit is dropped, leaving only the health text, which must be an
			// integer for parseInt.
			String vs = value.substring(1);
			return Integer.parseInt(vs) * 1000000;
		}
		
		if(type == 1) {//武器
			// The type digit stays attached to the first part, but only ms[1], the max value, is
			// used here.
			String[] ms = value.split("-");
			if(ms.length == 2) {//范围伤害
				int max = Integer.parseInt(ms[1]);
				return getC(s)*60000000+max*100;
			}else {//单个伤害
				double vs = Double.parseDouble(value.substring(1));
				return (int) (getC(s)*60000000+vs*100);
			}
			
			
		}
		return -3;
	}
	
	
	// 0 装备 1 武器 -1 无血量/伤害标签 -2 未知类型
	public int getxc(ItemStack s) {
		// The type comes from the digit that getBasis puts in front, '0' for health and '1' for
		// damage. A null basis means neither line exists.
		String bv = getBasis(s);
		if(bv == null) {
			
			return -1;
		}
		
		
		if(bv.charAt(0) == '0') {
			return 0;
		}
		if(bv.charAt(0) == '1') {
			return 1;
		}
		return -2;
	}
	
	/**
	 * Scans the lore with colour codes removed for the first line that splits into exactly two
	 * parts on ":" with key 血量 or 伤害. It returns that value behind a type digit, so "§4伤害:10-20"
	 * gives "110-20".
	 */
	public String getBasis(ItemStack s) {//类型标记 + 血量/伤害的值
		List<String> l = s.getItemMeta().getLore();
		for (String string : l) {
			
			String nowString = ItemDeal.removeColour(string);
			String[] sp = nowString.split(":");
			if(sp.length != 2) {
				continue;
			}
			if(sp[0].equals("血量")) {
				return "0"+sp[1];
			}
			
			if(sp[0].equals("伤害")) {
				return "1"+sp[1];
			}
		}
		return null;
	}
	

	
	
	
	
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// Every click in a chest with this title lands here, including clicks in the player's own
		// inventory below it.
		if(!event.getInventory().getTitle().equals(AdvancedGuiName)) {
			return;
		}
		final Player p = (Player) event.getWhoClicked();
		int grid = event.getRawSlot();
		// Raw slots 0–26 are the chest itself, so clicks there are cancelled except in slot 13,
		// leaving only the input slot open for placing or taking items.
		if(grid >= 0 && grid <= 26) {
			event.setCancelled(true);
		}
		if(grid == 13) {
			event.setCancelled(false);
		}
		
		if(grid == 12) {//点击进阶说明
			gxpz(event.getInventory(),p);
		}
		if(grid == 14) {//点击进阶
			gxpzc(event.getInventory(),p);
		}
		
	}
	
	
	
	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if(!event.getInventory().getTitle().equals(AdvancedGuiName)) {
			return;
		}
		// Hands back whatever is in the input slot, at the player's feet when it does not fit, so
		// the item is not lost when the GUI closes.
		if(event.getInventory().getItem(13) != null) {
			// addItem returns the stacks that did not fit, and each of those is dropped at the
			// player's location.
			for(ItemStack left : event.getPlayer().getInventory().addItem(event.getInventory().getItem(13)).values())event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			// Emptying the slot after returning it keeps the same stack from being handed back
			// twice.
			event.getInventory().setItem(13,null);
		}
	}

}
