/*
 * Runs a three-step anvil crafting flow through inventory menus that are told apart only by their
 * titles. OpenGui shows a selection menu. onClick maps a click in the player's own inventory to a
 * slot, and when that item's lore names a blueprint, OpenForging shows the forge menu with the
 * blueprint's multipliers, an anvil listing the materials, and one preview for each quality level
 * 1–6. Clicking the anvil makes onForgeClick count the materials again with IsItemPacksack, remove
 * them and call ForgeDone, which rolls a quality, builds the item from getNameItem's lore and
 * opens a result menu. onResultClick and onResultClose keep only the result slot usable and hand
 * back a result the player did not take; all item, material and quality data come from nmain's
 * config under ForgeItem and ForgeQuality.
 */
package com.lantanex.Forge;

import com.lantanex.Configuration.FirstConfig;
import com.lantanex.Configuration.PlayerConfig;
import com.lantanex.gem.GemSystem;
import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Each handler here receives every inventory click or close and returns early unless the title
 * matches its own menu exactly, so the three titles must stay distinct.
 */
public class ForgeSystem implements Listener {
	/*
	 * 锻造系统
	 */
	
	public static String ForgeSystemGuiName="§4§l锻造系统";
	/**
	 * These title strings are the only thing the handlers use to recognise a menu, so changing one
	 * changes which handler acts on that menu.
	 */
	public static String ForgeGuiName="§4§l锻造界面";
	public static String ForgeDoneGuiName="§4§l锻造完毕-请取出武器[ESC关闭显示框]";
	/**
	 * Label that isForgeBlueprint compares with the colour-stripped text before ':' on a lore
	 * line; the text after ':' becomes the forge name used as the ForgeItem config key.
	 */
	public static String ForgeSignName="锻造蓝图";
	
	/**
	 * Plugin instance whose getConfig() supplies every ForgeItem and ForgeQuality value read in
	 * this class.
	 */
	public Nmain nmain=null;
	public int level=20;
	public ForgeSystem(Nmain nmain)
	{
		this.nmain=nmain;
	}
	
	//锻造界面图标生成
	public ItemStack getC(int i) {
	      // -1 gives the data-14 pane with only a bold name; any other value gives the data-15
	      // pane with a hint lore line, and the value is not read beyond that test.
	      ItemStack page = null;
	      ItemMeta pageMeta = null;
	      	if(i==-1)
	      		page = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
	      	else{
	      		page = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
	      	}
	        pageMeta = page.getItemMeta();
	        if(i==-1)
	        	pageMeta.setDisplayName("§4§l锻造系统");
	        else{
	        	pageMeta.setDisplayName("§4"+"锻造系统");
	        	List<String> list = new ArrayList<String>();
	        	list.add("§c请点击背包内的锻造蓝图");
	        	pageMeta.setLore(list);
	        }	
	        page.setItemMeta(pageMeta);
	        return page;
	    }
	
	/**
	 * Filler placed on the eight slots around the anvil in the forge menu.
	 */
	public ItemStack getA() {
	      ItemStack page = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
	      ItemMeta pageMeta = page.getItemMeta();
	    	pageMeta.setDisplayName("§4§l点击铁砧锻造");
	        page.setItemMeta(pageMeta);
	        return page;
	    }
	
	/**
	 * Fixed help book for slot 22 of the selection menu; its multipliers are literal text, while
	 * getBlueprintInfo reads them from config.
	 */
	private ItemStack getForgeInfo(int judge) {
	      ItemStack page = new ItemStack(Material.BOOK, 1);
	      ItemMeta pageMeta = page.getItemMeta();
	      pageMeta.setDisplayName("§4§l锻造系统");
	      List<String> list = new ArrayList<String>();
	      list.add("§b§l请点击背包拥有的锻造蓝图");
	      list.add("§4§l即可开始锻造");
	      list.add("§5§m------------");
	      list.add("§e锻造装备武器时可随机出现以下品质:");
	      list.add("§f残缺品质 *1.0倍属性");
	      list.add("§f低级品质 *1.2倍属性");
	      list.add("§f普通品质 *1.5倍属性");
	      list.add("§f高级品质 *1.7倍属性");
	      list.add("§f精良品质 *2.0倍属性");
	      list.add("§f完整品质 *3.0倍属性");
	      list.add("§f§l不同品质获得的装备属不相同");
	      pageMeta.setLore(list);
	      page.setItemMeta(pageMeta);
	      return page;
	}
	
	private ItemStack getBlueprintInfo(String name) {
		ItemStack page = new ItemStack(Material.ENCHANTED_BOOK, 1);
	      ItemMeta pageMeta = page.getItemMeta();
	      pageMeta.setDisplayName("§4§l锻造系统");
	      List<String> list = new ArrayList<String>();
	      list.add("§b§l告知：");
	      list.add("§5§m------------");
	      list.add("§e锻造时可随机出现以下品质:");
	      // PropertyName picks the branch: "装备" lists HP and armour multipliers from
	      // ForgeQuality.Equip.1–6, "武器" lists damage multipliers from ForgeQuality.Weapon.1–6,
	      // and any other value adds neither block.
	      String nr=nmain.getConfig().getString("ForgeItem."+name+".PropertyName");
	      //装备
	      if(nr.equals("装备")){
	    	  list.add("§f残缺品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+1+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+1+".BaseArmour")+"倍 属性");
	    	  list.add("§f低级品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+2+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+2+".BaseArmour")+"倍 属性");
	    	  list.add("§f普通品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+3+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+3+".BaseArmour")+"倍 属性");
	    	  list.add("§f高级品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+4+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+4+".BaseArmour")+"倍 属性");
	    	  list.add("§f精良品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+5+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+5+".BaseArmour")+"倍 属性");
	    	  list.add("§f完整品质 *血量="+nmain.getConfig().getString("ForgeQuality.Equip."+6+".BaseHp")+"倍 防御="+nmain.getConfig().getString("ForgeQuality.Equip."+6+".BaseArmour")+"倍 属性");
	    	  list.add("§5§m------------");
	          list.add("§5目前锻造物品为:§f[§e"+name+"§f]");
	          list.add("§5基础血量： "+nmain.getConfig().getString("ForgeItem."+name+".PropertyHP"));
	          list.add("§5基础防御： "+nmain.getConfig().getString("ForgeItem."+name+".PropertyArmour"));
	          list.add("§4§l获得的品质倍数*基础值=最终属性");
	      }
	      //武器
	      else if(nr.equals("武器")){
	    	  list.add("§f残缺品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+1+".BaseDamage")+"倍 属性");
	    	  list.add("§f低级品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+2+".BaseDamage")+"倍 属性");
	    	  list.add("§f普通品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+3+".BaseDamage")+"倍 属性");
	    	  list.add("§f高级品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+4+".BaseDamage")+"倍 属性");
	    	  list.add("§f精良品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+5+".BaseDamage")+"倍 属性");
	    	  list.add("§f完整品质 *伤害="+nmain.getConfig().getString("ForgeQuality.Weapon."+6+".BaseDamage")+"倍 属性");
	    	  list.add("§5§m------------");
	          list.add("§5目前锻造物品为:§f[§e"+name+"§f]");
	          list.add("§5基础伤害： "+nmain.getConfig().getString("ForgeItem."+name+".PropertyDamage"));
	          list.add("§4§l获得的品质倍数*基础值=最终属性");
	      }
	      //周末显示好运提示
	      Date today=new Date();
	      Calendar c=Calendar.getInstance();
	      c.setTime(today);
	      // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so 6, 7 and 1 add the weekend lines on
	      // Friday, Saturday and Sunday.
	      int weekday=c.get(Calendar.DAY_OF_WEEK);
	      if(weekday==6||weekday==7||weekday==1){
	    	  list.add("§e§l");
	    	  list.add("§e§l周末快乐！好运翻倍");
	      }
	      pageMeta.setLore(list);
	      page.setItemMeta(pageMeta);
	      return page;
	}
	
	/**
	 * ForgeDone fills all nine slots of the result menu with this book, then overwrites slot 4
	 * with the result.
	 */
	private ItemStack getForgeDoneItem() {
	      ItemStack page = new ItemStack(Material.ENCHANTED_BOOK, 1);
	      ItemMeta pageMeta = page.getItemMeta();
	      pageMeta.setDisplayName("§4§l锻造完毕-请取出武器");
	      page.setItemMeta(pageMeta);
	      return page;
	}
	
	/**
	 * Runs after the materials are taken: rolls a quality level, turns that level's preview lore
	 * into the real item in slot 4 of a nine-slot menu, gives a first-forge proof book once per
	 * player and item name, then broadcasts and records the result.
	 */
	public void ForgeDone(Player p,String ForgName){
		Inventory inv=Bukkit.createInventory(null, 9, ForgeDoneGuiName);
		for(int i=0;i<9;i++){
			inv.setItem(i, getForgeDoneItem());
		}
		// nd picks which ForgeQuality section's Rate table is read below.
		String named=nmain.getConfig().getString("ForgeItem."+ForgName+".PropertyName");
		String nd=null;
		if(named.equals("装备"))
			nd="Equip";
		else if(named.equals("武器"))
			nd="Weapon";
		
		// The roll lies in [0, 100), so a top threshold of 100 is always reached. A forced value of
		// 100 picks the first key whose threshold is 100 or more.
		double suiji=Math.random()*100;///品质随机生成
		//未抽到高品质时累积强化卡进度
		if(suiji<90){
			// This call comes before sj is read, so whatever it records for this forge is already
			// counted by the checks below.
			PlayerConfig.setPlayerInvBsMatCard(p.getName(), 5);
		}
		//锻造幸运标记必然出现最高品质
		if(PlayerConfig.getPlayerDZ(p.getName())==1){
			// Every override in this method only ever sets suiji to 100, so the order of the lucky
			// flag and the sj checks cannot lower a roll.
			suiji=100;
			PlayerConfig.removePlayerDz(p.getName());
		}
		//强化卡进度达标时概率出现最高品质
		double sj=PlayerConfig.getPlayerInvBsMatCard(p.getName());
		// With sj in (40, 60], a second roll in [0,100) at or below 40 forces 100 (a 40% chance);
		// above 60 the chance is 30%; at 40 or below there is none. These checks also run when the
		// lucky flag has already forced 100, so setPlayerInvBsMatCardZ can be called then too.
		if(sj>40&&sj<=60){
			double RanDomSignc=Math.random()*100;
			if(RanDomSignc<=40){
				suiji=100;
				PlayerConfig.setPlayerInvBsMatCardZ(p.getName());
			}
		}
		if(sj>60){
			double RanDomSignc=Math.random()*100;
			if(RanDomSignc<=30){
				suiji=100;
				PlayerConfig.setPlayerInvBsMatCardZ(p.getName());
			}
		}
		
		// Only the first map in the Rate list is read. Its keys are quality levels and its values
		// are thresholds checked in the map's iteration order, so the thresholds must rise in that
		// order. Example: with {1:40, 2:70, 3:85, 4:95, 5:99, 6:100}, a roll of 72.5 passes 40 and
		// 70 and gives level 3.
		List<Map<?, ?>> listmap=nmain.getConfig().getMapList("ForgeQuality."+nd+".Rate");
		Map<Integer, Integer> mapl=(Map<Integer, Integer>) listmap.get(0);
		int di=0;
		// di stays 0 when no threshold reaches the roll.
		for(Integer j:mapl.keySet()){
			if(suiji<mapl.get(j)||suiji==mapl.get(j)){
				di=j;
				break;
			}
		}
		ItemStack item=getNameItem(ForgName,di).clone();
		ItemMeta meta=item.getItemMeta();
		List<String> ldc=meta.getLore();
		// getNameItem ends the lore with "§4耐久无限", "§f" and the preview note; removing the last
		// two drops the blank line and the note but keeps the durability line and any gem-slot
		// lines.
		ldc.remove(ldc.size()-1);
		ldc.remove(ldc.size()-1);
		// item now carries the plain configured name, which the broadcast and the forgingData
		// record below use.
		meta.setDisplayName(nmain.getConfig().getItemStack("ForgeItem."+ForgName+".Item").getItemMeta().getDisplayName());
		item.setItemMeta(meta);
		// The delivered item is a fresh clone of the configured item, so it keeps the configured
		// material rather than the BOOK type the preview was switched to, and only takes the
		// rewritten lore.
		ItemStack result=nmain.getConfig().getItemStack("ForgeItem."+ForgName+".Item").clone();
		ItemMeta resultMeta=result.getItemMeta();
		resultMeta.setLore(ldc);
		result.setItemMeta(resultMeta);
		inv.setItem(4, result);
		p.openInventory(inv);
		/*
		 * 玩家第一次锻造获得锻造证明
		 */
		if(FirstConfig.Efile.getString(p.getName()+"."+result.getItemMeta().getDisplayName())==null){
			// Efile is keyed by player name and then the result's display name with colour codes,
			// so each player gets one proof for each distinct item name; writing the date
			// afterwards marks that pair as done.
			p.sendMessage("§b[§4§l系统§b] 第一次锻造证明已发放至背包");
			ItemStack page = new ItemStack(Material.ENCHANTED_BOOK, 1);
		      ItemMeta pageMeta = page.getItemMeta();
		      pageMeta.setDisplayName("§4§l锻造证明-§5["+result.getItemMeta().getDisplayName()+"§5]");
		      List<String> list = new ArrayList<String>();
		      list.add("§b§l告知：");
		      list.add("§5§m------------");
		      list.add("§5这是您第一次锻造时的证明物品");
		      list.add("§f用于提交任务!请勿丢弃");
		      list.add("§5§m------------");
		      list.add("§7锻造:"+result.getItemMeta().getDisplayName());
		      pageMeta.setLore(list);
		      page.setItemMeta(pageMeta);
		      // addItem returns the stacks that did not fit, and each is dropped at the player's
		      // location, so nothing is lost when the inventory is full.
		      for(ItemStack left:p.getInventory().addItem(page).values())p.getWorld().dropItem(p.getLocation(), left);
		      FirstConfig.Efile.set(p.getName()+"."+result.getItemMeta().getDisplayName(), FirstConfig.getDate());
		      FirstConfig.SaveFile();
		}
		
		// Bj is the label configured for the rolled level; the broadcast and the stored record
		// both use it.
		String Bj=nmain.getConfig().getString("ForgeQuality.Quality."+di);
		if(di>=5)
			Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e成功锻造出§5["+item.getItemMeta().getDisplayName()+"§5]§e,品质§5["+Bj+"§5],§E让我们祝贺他吧!");
		else
			Bukkit.broadcastMessage("§b[§4§l系统§b]§e玩家§9"+p.getName()+"§e成功锻造出§5["+item.getItemMeta().getDisplayName()+"§5]§e,品质§5["+Bj+"§5],§E让我们祝贺他吧!");
		// Colour codes are stripped so that the stored item name and quality are plain text.
		PlayerConfig.forgingData(p.getName(),ItemDeal.removeColour(item.getItemMeta().getDisplayName()),ItemDeal.removeColour(Bj));
	}
	
	/**
	 * Cancels clicks on the filler slots 0–3 and 5–8 only; slot 4 and the player's own inventory
	 * (raw slots 9 and up) stay free so the result can be taken out.
	 */
	@EventHandler
	public void onResultClick(InventoryClickEvent event){
		if(!event.getInventory().getTitle().equals(ForgeDoneGuiName)){
			return;
		}
		Player p=(Player)event.getWhoClicked();
		int grid=event.getRawSlot();//点击位置
		if((grid>=0&&grid<=3)||(grid>=5&&grid<9)){
			event.setCancelled(true);
		}
	}
	
	/**
	 * If the player closes the menu without taking the result, slot 4 still holds it and it is
	 * given to them, with any overflow dropped.
	 */
	@EventHandler
	public void onResultClose(InventoryCloseEvent event){
		if(!event.getInventory().getTitle().equals(ForgeDoneGuiName)){
			return;
		}
		Player p=(Player)event.getPlayer();
		if(event.getInventory().getItem(4)==null){
			return;
		}
		
		for(ItemStack left:p.getInventory().addItem(event.getInventory().getItem(4)).values())p.getWorld().dropItem(p.getLocation(), left);
		// Clearing the slot after handing the item over leaves no copy in the closed menu.
		event.getInventory().setItem(4, null);
		
	}
	
	/**
	 * Layout: slot 4 holds the blueprint info, slot 22 the anvil that onForgeClick watches, its
	 * eight neighbours filler, and slots 36, 38, 40, 42, 44 and 49 the previews for levels 1–6.
	 */
	public void OpenForging(Player p,String ForgName){
		Inventory inv=Bukkit.createInventory(null, 54, ForgeGuiName);
		inv.setItem(4, getBlueprintInfo(ForgName));
		inv.setItem(22, getAnvilItem(ForgName,p));
		int[] slot={12,13,14,21,23,30,31,32};
		for(int i:slot){
			inv.setItem(i, getA());
		}
		//各品质预览图标生成
		inv.setItem(36, getNameItem(ForgName,1));
		inv.setItem(38, getNameItem(ForgName,2));
		inv.setItem(40, getNameItem(ForgName,3));
		inv.setItem(42, getNameItem(ForgName,4));
		inv.setItem(44, getNameItem(ForgName,5));
		inv.setItem(49, getNameItem(ForgName,6));
		p.openInventory(inv);
	}
	
	/**
	 * Lists each material from ForgeItem.<name>.1 to Size with the amount needed, then the amount
	 * the player holds. The final line matters: only when every material is sufficient does it end
	 * with "点击锻造:<name>", which onForgeClick splits on ':' to get the forge name; the shortfall
	 * line has no ':', so a click is refused.
	 */
	private ItemStack getAnvilItem(String forgName,Player p) {
		ItemStack page = new ItemStack(Material.ANVIL, 1);
		ItemMeta pageMeta = page.getItemMeta();
		pageMeta.setDisplayName("§4§l点击锻造§f§l["+"§e"+forgName+"§f§l]");
		List<String> list = new ArrayList<String>();
		list.add("§5§m----------------");
		list.add("§f锻造需要材料: ");
		// Size is stored as a string and parsed, so a non-numeric value throws
		// NumberFormatException.
		long size=Long.parseLong(nmain.getConfig().getString("ForgeItem."+forgName+".Size"));
		for(int i=1;i<=size;i++){
			ItemStack item=nmain.getConfig().getItemStack("ForgeItem."+forgName+"."+i);
			list.add(" "+"§f["+item.getItemMeta().getDisplayName()+"§f]"+"*"+"§e"+item.getAmount()+"§f个");
		}
		//判断背包内材料能否制作
		list.add("§f背包内材料数量: ");
		// Sums each material's per-slot counts into a total held for that material, e.g. {1:{3:6,
		// 7:8}} becomes {1:14}.
		HashMap<Integer, HashMap<Integer,Integer>> hashmaplist=IsItemPacksack(forgName,p);
		HashMap<Integer,Integer> has=new HashMap<Integer,Integer>();//计算材料使用背包数量   key:材料位置key  value:拥有数量
		for(int v:hashmaplist.keySet()){
			HashMap<Integer,Integer> hash=hashmaplist.get(v);//key:背包id value:对应物品数量
			for(int c:hash.keySet()){
				if(has.get(v)==null)
					has.put(v, hash.get(c));
				else
					has.put(v, has.get(v)+hash.get(c));//计算材料总数
			}
		}
		//判断是否达标
		int pd=0;
		// pd counts the materials held in at least the needed amount; a material with no matching
		// slot shows 0 and is not counted. Forging is offered only when pd equals Size.
		for(int j=1;j<=size;j++){
			ItemStack material=nmain.getConfig().getItemStack("ForgeItem."+forgName+"."+j);
			if(has.get(j)==null){
				list.add(" "+"§f["+material.getItemMeta().getDisplayName()+"§f]"+"拥有"+"§e"+0+"§f个 "+"§c[§4§l不足§c]");
				continue;
			}
			if(material.getAmount()>has.get(j))
				list.add(" "+"§f["+material.getItemMeta().getDisplayName()+"§f]"+"拥有"+"§e"+has.get(j)+"§f个 "+"§c[§4§l不足§c]");
			else{
				pd++;
				list.add(" "+"§f["+material.getItemMeta().getDisplayName()+"§f]"+"拥有"+"§e"+has.get(j)+"§f个 "+"§c[§4§l足够§c]");
			}
		}
		if(pd!=size)
			list.add("§4背包材料数量不足,无法锻造");
		else{
			list.add("§4");
			list.add("§4材料数量足够,可进行锻造");
			list.add("§4§l警告:锻造后扣除材料！且获得随机品质装备");
			if(PlayerConfig.getPlayerDZ(p.getName())==1)
				list.add("§e§l>>最终幸运降临了<<");
			// The forge name must contain no ':', or the split in onForgeClick gives more than two
			// parts and the click is refused.
			list.add("§4§l点击锻造:"+forgName);
		}
		pageMeta.setLore(list);
		page.setItemMeta(pageMeta);
		return page;
	}
	
	/*锻造材料*/
	public HashMap<Integer, HashMap<Integer, Integer>> IsItemPacksack(String forgName,Player p){
		// Scans slots 0–35 (hotbar and main inventory) and returns material index → (slot → stack
		// amount). A slot is assigned to the first material it equals, and a material with no
		// matching slot gets no entry.
		long size=Long.parseLong(nmain.getConfig().getString("ForgeItem."+forgName+".Size"));
		HashMap<Integer, HashMap<Integer,Integer>> hashmaplist=new HashMap<Integer, HashMap<Integer,Integer>>();//Integer-材料位置id   Integer,Integer-玩家背包位置,玩家所拥有相同物品数量
		for(int i=0;i<=35;i++){//遍历背包所有位置,判断是否材料
			for(int ic=1;ic<=size;ic++){
				ItemStack BeiBaoItem=p.getInventory().getItem(i);
				ItemStack StuffItem=nmain.getConfig().getItemStack("ForgeItem."+forgName+"."+ic).clone();
				// An empty slot leaves the material loop at once, before any comparison.
				if(BeiBaoItem==null)
					break;
				BeiBaoItem=BeiBaoItem.clone();
				BeiBaoItem.setAmount(1); //设置物品比较默认数量1,比较名字,lore,nbt等属性得到结果
				StuffItem.setAmount(1);
				if(!BeiBaoItem.equals(StuffItem))
					continue;
				if(hashmaplist.get(ic)==null){
					HashMap<Integer,Integer> hamp=new HashMap<Integer,Integer>();
					hamp.put(i, p.getInventory().getItem(i).getAmount());
					hashmaplist.put(ic, hamp);
				}
				else{
					hashmaplist.get(ic).put(i, p.getInventory().getItem(i).getAmount());
				}
				// Stopping here means a slot counts for only one material, even when two recipe
				// entries are the same item.
				break;
			}
		}
		return hashmaplist;
		
	}
	
	/*
	 * 按品质生成锻造物品信息
	 */
	public ItemStack getNameItem(String ForgName,int level){
		// Builds a preview for one quality level: a clone of the configured item, switched to
		// BOOK, whose stat lines are rewritten for that level. A line is matched by its
		// colour-stripped "label:value" with exactly one ':'; the coloured label part of the
		// original line is kept and the value replaced, so any colour after ':' is lost.
		ItemStack item=nmain.getConfig().getItemStack("ForgeItem."+ForgName+".Item").clone();
		item.setType(Material.BOOK);
		String Name=nmain.getConfig().getString("ForgeItem."+ForgName+".PropertyName");
		List<String> lorelist=item.getItemMeta().getLore();
		if(Name.equals("装备")){
			for(int i=0;i<lorelist.size();i++){
				String lore=ItemDeal.removeColour(lorelist.get(i));
				String[] loresp=lore.split(":");
				if(loresp.length!=2)
					continue;
				if(loresp[0].equals("血量")){
					String[] notColor=lorelist.get(i).split(":");
					long Hp=Long.parseLong(nmain.getConfig().getString("ForgeItem."+ForgName+".PropertyHP"));//获取基础血量
					// The base HP times the multiplier prints as a double, e.g. base 100 with
					// BaseHp 1.5 gives "血量:150.0"; armour is computed the same way with
					// BaseArmour, plus "%".
					double Bs=Hp*nmain.getConfig().getDouble("ForgeQuality.Equip."+level+".BaseHp");//获取品质倍数
					String notSh=notColor[0]+":"+Bs;
					lorelist.set(i, notSh);
				}
				if(loresp[0].equals("护甲")){
					String[] notColor=lorelist.get(i).split(":");
					long Hj=Long.parseLong(nmain.getConfig().getString("ForgeItem."+ForgName+".PropertyArmour"));//获取基础护甲
					double Bs=Hj*nmain.getConfig().getDouble("ForgeQuality.Equip."+level+".BaseArmour");//获取品质倍数
					String notSh=notColor[0]+":"+Bs+"%";
					lorelist.set(i, notSh);
				}
				if(loresp[0].equals("抵抗暴击")){
					String[] notColor=lorelist.get(i).split(":");
					// Crit resistance is not scaled from the item: the level's CriticalArmour is
					// parsed as a long and shown with "%", so a decimal config value throws.
					long Bj=Long.parseLong(nmain.getConfig().getString("ForgeQuality.Equip."+level+".CriticalArmour"));//获取品质抵抗暴击
					String notSh=notColor[0]+":"+Bj+"%";
					lorelist.set(i, notSh);
				}
				if(loresp[0].equals("品质")){
					String[] notColor=lorelist.get(i).split(":");
					String Bj=nmain.getConfig().getString("ForgeQuality.Quality."+level);//获取装备品质
					String notSh=notColor[0]+":"+Bj;
					lorelist.set(i, notSh);
				}
			}
			// The BaseHoln empty gem-slot lines come before the three trailing lines, and
			// ForgeDone relies on those three being last when it drops two of them.
			int hoA=nmain.getConfig().getInt("ForgeQuality.Equip."+level+".BaseHoln");
			//加宝石镶嵌空位
			if(hoA!=0){
				lorelist.add("§4§m——————§9[§5§l 装备镶嵌 §9]§4§m——————");
	    		for(int j=0;j<hoA;j++)
	    			lorelist.add("§7空余宝石槽§f[§9可镶嵌§f]");
			}
			lorelist.add("§4耐久无限");
			lorelist.add("§f");
			lorelist.add("§f§l锻造时概率出现此品质属性");
		}
		else if(Name.equals("武器")){
			for(int i=0;i<lorelist.size();i++){
				String lore=ItemDeal.removeColour(lorelist.get(i));
				String[] loresp=lore.split(":");
				if(loresp.length!=2)
					continue;
				if(loresp[0].equals("伤害")){
					// A "min-max" PropertyDamage scales both ends, e.g. "10-20" with BaseDamage
					// 1.5 gives "15.0-30.0"; any other form is parsed whole as one number.
					String[] DamageSp=nmain.getConfig().getString("ForgeItem."+ForgName+".PropertyDamage").split("\\-");
					if(DamageSp.length==2){
						double DamageMin=Double.parseDouble(DamageSp[0])*nmain.getConfig().getDouble("ForgeQuality.Weapon."+level+".BaseDamage");//获取品质倍数
						double DamageMax=Double.parseDouble(DamageSp[1])*nmain.getConfig().getDouble("ForgeQuality.Weapon."+level+".BaseDamage");//获取品质倍数
						String[] notColor=lorelist.get(i).split(":");
						String nr=notColor[0]+":"+DamageMin+"-"+DamageMax;
						lorelist.set(i, nr);
						}
					else{
						double DamageMax=Double.parseDouble(DamageSp[0])*nmain.getConfig().getDouble("ForgeQuality.Weapon."+level+".BaseDamage");//获取品质倍数
						String[] notColor=lorelist.get(i).split(":");
						String nr=notColor[0]+":"+DamageMax;
						lorelist.set(i, nr);
					}
				}
				if(loresp[0].equals("品质")){
					String[] notColor=lorelist.get(i).split(":");
					String Bj=nmain.getConfig().getString("ForgeQuality.Quality."+level);//获取装备品质
					String notSh=notColor[0]+":"+Bj;
					lorelist.set(i, notSh);
				}
				if(loresp[0].equals("暴击倍数")){
					String[] notColor=lorelist.get(i).split(":");
					// CriticalMultiple and CriticalChance are copied for each level as whole
					// numbers with "%", not scaled from the item.
					long Bj=Long.parseLong(nmain.getConfig().getString("ForgeQuality.Weapon."+level+".CriticalMultiple"));//获取品质暴击倍数
					String notSh=notColor[0]+":"+Bj+"%";
					lorelist.set(i, notSh);
				}
				if(loresp[0].equals("暴击几率")){
					String[] notColor=lorelist.get(i).split(":");
					long Bj=Long.parseLong(nmain.getConfig().getString("ForgeQuality.Weapon."+level+".CriticalChance"));//获取品质暴击几率
					String notSh=notColor[0]+":"+Bj+"%";
					lorelist.set(i, notSh);
				}
				
			}
			int hoA=nmain.getConfig().getInt("ForgeQuality.Weapon."+level+".BaseHoln");
			//加宝石镶嵌空位
			if(hoA!=0){
				lorelist.add("§4§m——————§9[§5§l 武器镶嵌 §9]§4§m——————");
	    		for(int j=0;j<hoA;j++)
	    			lorelist.add("§7空余宝石槽§f[§9可镶嵌§f]");
			}
			lorelist.add("§4耐久无限");
			lorelist.add("§f");
			lorelist.add("§f§l锻造时概率出现此品质属性");
			
		}
		ItemMeta itemme=item.getItemMeta();
		// Adds the quality name to the display name; ForgeDone takes it off again for the forged
		// item.
		itemme.setDisplayName(itemme.getDisplayName()+"§f["+nmain.getConfig().getString("ForgeQuality.Quality."+level)+"§f]");
		itemme.setLore(lorelist);
		item.setItemMeta(itemme);

		return item;
	}
	
	//锻造界面中间铁砧展柜监听
	@EventHandler
	public void onForgeClick(InventoryClickEvent event){
		// Handles the anvil: reads the forge name from the anvil's last lore line, counts the
		// materials again because the anvil lore was written when the menu opened, then deducts
		// them and hands off to ForgeDone.
		if(!event.getInventory().getTitle().equals(ForgeGuiName)){//判断锻造界面GUI名字
			return;
		}
		Player p=(Player)event.getWhoClicked();
		int grid=event.getRawSlot();//点击位置
		// Every click is cancelled while this menu is open, including clicks in the player's own
		// inventory, so no item can move; only raw slot 22 goes further.
		event.setCancelled(true);
		if(grid!=22)
			return;
		ItemStack item=event.getInventory().getItem(22);
		//获取锻造蓝图
		String lorename=ItemDeal.removeColour(item.getItemMeta().getLore().get(item.getItemMeta().getLore().size()-1));
		// The last line reads "点击锻造:<name>" only when getAnvilItem found enough materials;
		// otherwise it has no ':' and the split gives one part.
		String[] lorenamesp=lorename.split(":");
		if(lorenamesp.length!=2){
			p.sendMessage("§b[§4系统§b]: §6无法锻造！材料不足！");
			return;
		}
		String forgName=lorenamesp[1];//锻造类型
		//判断能不能锻造
		HashMap<Integer, HashMap<Integer,Integer>> hashmaplist=IsItemPacksack(forgName,p);
		HashMap<Integer,Integer> has=new HashMap<Integer,Integer>();//计算材料使用背包数量   key:材料位置key  value:拥有数量
		for(int v:hashmaplist.keySet()){
			HashMap<Integer,Integer> hash=hashmaplist.get(v);//key:背包id value:对应物品数量
			for(int c:hash.keySet()){
				if(has.get(v)==null)
					has.put(v, hash.get(c));
				else
					has.put(v, has.get(v)+hash.get(c));//计算材料总数
			}
		}
		
		//判断是否达标
		long size=Long.parseLong(nmain.getConfig().getString("ForgeItem."+forgName+".Size"));
		// Same rule as in getAnvilItem: every material from 1 to Size must be held in at least its
		// configured amount.
		int pd=0;
		for(int j=1;j<=size;j++){
			ItemStack material=nmain.getConfig().getItemStack("ForgeItem."+forgName+"."+j);
			if(has.get(j)==null)
				continue;
			if(has.get(j)>=material.getAmount())
				pd++;
		}
		if(pd!=size){
			p.sendMessage("§b[§4系统§b]: "+"§6-1无法锻造！材料不足！");
			return;
		}
		/*扣除材料*/
		for(int s:hashmaplist.keySet()){
			//按背包位置依次扣除材料
			HashMap<Integer,Integer> hash=hashmaplist.get(s);
			// needed is a clone, so lowering its amount while stacks are spent leaves the config
			// item unchanged. Slots are spent in the map's iteration order: an equal stack is
			// cleared, a larger one reduced, and a smaller one cleared with the rest carried on.
			// Example, needing 10 from {3:6, 7:8} and visiting slot 3 first: slot 3 is cleared,
			// leaving 4, and slot 7 drops to 4.
			ItemStack needed=nmain.getConfig().getItemStack("ForgeItem."+forgName+"."+s).clone();
			for(int i:hash.keySet()){
				if(needed.getAmount()==hash.get(i)){
					p.getInventory().setItem(i, null);
					break;
				}
				else if(needed.getAmount()<hash.get(i)){
					ItemStack itd=p.getInventory().getItem(i);
					itd.setAmount(itd.getAmount()-needed.getAmount());
					p.getInventory().setItem(i,itd);
					break;
				}
				else if(needed.getAmount()>hash.get(i)){
					p.getInventory().setItem(i, null);
					needed.setAmount(needed.getAmount()-hash.get(i));
					continue;
				}

			}
		}
		// The forge menu is closed before ForgeDone opens the result menu.
		p.closeInventory();
		ForgeDone(p, forgName);
		p.sendMessage("§b[§4系统§b]: "+"§6锻造完毕，请取出武器");
	}
	
		
	//锻造系统GUI系统点击监听
	@EventHandler
	public void onClick(InventoryClickEvent event){
		// Only clicks in the player's own inventory, raw slots 54–89 under this 54-slot menu, can
		// pick a blueprint; every click is cancelled first so nothing moves.
		if(!event.getInventory().getTitle().equals(ForgeSystemGuiName)){//判断锻造系统GUI名字
			return;
		}
		Player p=(Player)event.getWhoClicked();
		int grid=event.getRawSlot();//点击位置
		event.setCancelled(true);
		if(grid>=54&&grid<=89){//点击的是背包格子 54-89
			int gezi=0;//背包格子ID修复 54-80 9-35
			// Raw 54–80 are the main rows, e.g. raw 54 → slot 9; raw 81–89 are the hotbar, e.g.
			// raw 81 → slot 0.
			if(grid>=54&&grid<81){
				gezi=grid-54+9;
			}else if(grid>=81&&grid<=89){
				gezi=grid-81;
			}
			// namefor is null when the slot is empty or holds no blueprint line, and
			// isForgeBlueprint has already messaged the player.
			String namefor=isForgeBlueprint(p,gezi);
			if(namefor!=null){
				p.closeInventory();
				OpenForging(p,namefor);
			}
		}
		else{
			p.sendMessage("§b[§4系统§b]: §6请点击背包内的锻造蓝图§7[§4副本BOSS掉落而来§7]");
		}
	}	
	
	/**
	 * Returns the text after ':' on the first lore line whose colour-stripped label equals
	 * ForgeSignName, e.g. "锻造蓝图:X" gives "X"; lines without exactly one ':' are skipped. An empty
	 * slot and a missing match both send the same prompt and return null.
	 */
	public String isForgeBlueprint(Player p,int loc){//返回锻造名字
		ItemStack item=p.getInventory().getItem(loc);
		if(GemSystem.isNull(item)){
			p.sendMessage("§b[§4系统§b]: §6请点击背包内的锻造蓝图物品");
			return null;
		}
		String name=null;
		List<String> LoreList=item.getItemMeta().getLore();
		for(String s:LoreList){
			String lore=ItemDeal.removeColour(s);
			String[] loresp=lore.split(":");
			if(loresp.length!=2)
				continue;
			if(loresp[0].equals(ForgeSignName)){
				name=loresp[1];
				break;
			}
		}
		if(name!=null){
			p.sendMessage("§b[§4系统§b]: §6选择成功,锻造图纸:"+name);
			return name;
		}else{
			p.sendMessage("§b[§4系统§b]: §6请点击背包内的锻造蓝图物品");
			return null;
		}
	}
	
		/**
		 * Fills rows 0 and 5 and columns 0 and 8 with -1 panes and the inner 4×7 block with hint
		 * panes. At i = 9, 18, 27 and 36 it also sets slot i-1, so slots 17, 26 and 35, which
		 * first got hint panes, become border. Judge ends at 31 and only serves as a value other
		 * than -1; slot 22 then gets the help book.
		 */
		public void OpenGui(Player p){
			Inventory inv=Bukkit.createInventory(null, 54, ForgeSystemGuiName);//打开锻造系统GUI
			int Judge=0;
			for(int i=0;i<54;i++){
				if(i>8&&i<44){
					if(i%9==0){
						inv.setItem(i, getC(-1));
						inv.setItem(i-1, getC(-1));
					}
					else{
						Judge++;
						inv.setItem(i, getC(Judge));
					}
					continue ;
				}
				inv.setItem(i, getC(-1));
			}
			inv.setItem(22, getForgeInfo(Judge));
			p.openInventory(inv);
		}
	
}
