/*
 * Runs a 27-slot chest menu for taking inlaid gems back out of equipment placed in slot 4.
 * Clicking the anvil at slot 13 calls Detection, which reads the equipment lore and lists one gem
 * per inlaid line in slots 18–26. Clicking a listed gem calls pdsf, which rewrites the equipment
 * lore and gives the configured gem to the player, and then Detection relists what remains. The
 * filler pane's display name marks empty slots for isPd and pdsf, and closing the menu returns
 * slot 4.
 */
package com.lantanex.gem;

import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;

import java.util.ArrayList;
import java.util.Iterator;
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

public class UnloadGemSystem implements Listener {
	
	/**
	 * onClick and onClose recognise the menu by an exact match on this title.
	 */
	public static String UnloadGuiName = "§9§l-<<请将需要卸载的装备放入空槽中->>";
	public Nmain nmain = null;
	
	public UnloadGemSystem(Nmain nmain) {
		this.nmain = nmain;
	}
	
	/**
	 * isPd and pdsf compare against this display name, so the strings must stay identical.
	 */
	public ItemStack getC() {
		ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		ItemMeta paneMeta = pane.getItemMeta();
		paneMeta.setDisplayName("§4§l宝石卸载");
		ArrayList<String> list = new ArrayList<String>();
		list.add("§7请将卸载装备放入中间空槽");
		list.add("§f点击铁砧进行下一步");
		paneMeta.setLore(list);
		pane.setItemMeta(paneMeta);
		return pane;
	}

	public void OpenGui(Player player) {
		Inventory inv = Bukkit.createInventory(null,27, UnloadGuiName);

		//开始填充格子
		for (int i = 0; i < 27; i++) {
			inv.setItem(i, getC());
		}
		inv.setItem(4, null);
		for(int i = 1; i <= 1;i++){
			ItemStack anvil = new ItemStack(Material.ANVIL);
			ItemMeta anvilMeta = anvil.getItemMeta();
			anvilMeta.setDisplayName("§e§l点击卸载");
			ArrayList<String> list = new ArrayList<String>();
			list.add("§b请确保槽内放入正确");
			list.add("§4§m----------");
			list.add("§4§l点击开始卸载");
			anvilMeta.setLore(list);
			anvil.setItemMeta(anvilMeta);

			inv.setItem(13, anvil);
		}
	    player.openInventory(inv);
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if(!event.getInventory().getTitle().equals(UnloadGuiName))return;
		
		Player player = (Player)event.getWhoClicked();
		
		int slot = event.getRawSlot();
		// While gems are listed, every click is cancelled, including clicks on slot 4 and the
		// player's own inventory, so the equipment cannot be swapped mid-unload.
		if(isPd(event.getInventory())) {
			if(slot >= 18 && slot <= 26 && pdsf(event.getInventory().getItem(slot),player,event.getInventory())) {
				event.getInventory().setItem(slot, getC());
				player.sendMessage("§5[§9§l镶嵌§5]:§4§l卸载成功！宝石已返还背包，如不继续卸载，按ESC退出");
				Detection(event.getInventory(),player);
				event.setCancelled(true);
			}
			else{
				player.sendMessage("§5[§4§l镶嵌§5]:§6§l 请点击宝石进行卸载，如不卸载，请按ESC退出，装备自动返还背包");
				event.setCancelled(true);
			}
		}
		else {
			// Raw slots 27–62 are the player's 36 inventory slots below the menu. These and slot 4
			// are the only clicks left uncancelled here.
			if(slot == 13) {
				Detection(event.getInventory(),player);
				event.setCancelled(true);
			}
			else if(slot == 4||(slot > 26 && slot <=62)){}            //装备槽和玩家背包允许正常操作
			else{
				player.sendMessage("§5[§4§l镶嵌§5]: 请点击正确的位置");
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Returns false for filler panes and for items lacking any of the three lore keys. Otherwise
	 * it frees the inlay and returns the gem, dropping any overflow at the player's feet.
	 */
	public boolean pdsf(ItemStack item,Player player,Inventory inv) {
		if(item.getItemMeta().getDisplayName().equals("§4§l宝石卸载"))return false;
		
		List<String> list = item.getItemMeta().getLore();
		String lorename = null;
		int level = -1;
		int lorecd = -1;
		
		Iterator<String> it = list.iterator();
		while(it.hasNext()){
			String s = it.next();
			
			String lorec = ItemDeal.removeColour(s);
			// Only lines with exactly one colon are read.
			String [] lorecsp = lorec.split(":");
			if(lorecsp.length == 2) {
				if(lorecsp[0].equals("宝石类型")) {
					lorename = lorecsp[1];
				}
				if(lorecsp[0].equals("目前等级")) {
					level = Integer.parseInt(lorecsp[1].replace("级", ""));
				}
				if(lorecsp[0].equals("镶嵌序列号")) {
					lorecd = Integer.parseInt(lorecsp[1]);
				}
			}
		}
		
		if(lorename != null && level != -1 && lorecd != -1) {
			List<String> loreda = inv.getItem(4).getItemMeta().getLore();
			// lorecd is the equipment lore index that Detection stored. That line becomes an empty
			// socket and the following line is removed, so later inlay indices shift until
			// Detection relists them.
			loreda.set(lorecd, "§7空余宝石槽§f[§9可镶嵌§f]");
			loreda.remove(lorecd + 1);
			ItemMeta itemMeta = inv.getItem(4).getItemMeta();
			itemMeta.setLore(loreda);
			inv.getItem(4).setItemMeta(itemMeta);
			ItemStack gem = nmain.getConfig().getItemStack("GemItem." + lorename + "." + level);

			for(ItemStack left : player.getInventory().addItem(gem).values())player.getWorld().dropItem(player.getLocation(), left);

		}
		else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true as soon as any of slots 18–26 holds something other than the filler pane,
	 * meaning the gem list is showing.
	 */
	public boolean isPd(Inventory inv) {
		for(int i = 0; i < 9; i++) {
			if(!inv.getItem(18 + i).getItemMeta().getDisplayName().equals("§4§l宝石卸载")) {
				return true;
			}
		}
		return false;
	}
	
	public void Detection(Inventory inv,Player player) {
		// Clearing the list first keeps a relist after an unload free of stale gems.
		for(int i = 0;i < 9; i++) {
			inv.setItem(18 + i, getC());
		}

		ItemStack item = inv.getItem(4);//获取要卸载的装备
		if(GemSystem.isNull(item)) {
			player.sendMessage("§5[§4§l镶嵌§5]: 未放入-请放入正确可的可卸载物品");
			return;
		}
		
		//把装备上已镶嵌的宝石列到下方格子
		int ic = 0;
		int found = 0;
		List<String> list = item.getItemMeta().getLore();
		if(list == null) list = new ArrayList<String>();
		for(int j = 0;j < list.size(); j++){
			String lorec = ItemDeal.removeColour(list.get(j));
			String lorecSp [] = lorec.split("\\[");

			// Only nine gems fit in slots 18–26, so later inlays stay unlisted.
			if(ic >= 9)break;
			if(lorecSp.length == 2 && lorecSp[0].equals(GemSystem.unSlot)) {
				// For a colourless line made of the unSlot text followed by [3级Ruby], the trailing
				// bracket is cut to give 3级Ruby. That splits into level 3 and name Ruby, and the
				// gem is fetched from GemItem.Ruby.3.
				lorecSp[1] = lorecSp[1].substring(0,lorecSp[1].length() - 1);
				String [] inlay = lorecSp[1].split("级");
				if(inlay.length == 2) {
					int GemClass = Integer.parseInt(inlay[0]);
					String GemName = inlay[1];
					ItemStack gem = nmain.getConfig().getItemStack("GemItem." + GemName + "." + GemClass);
					
					if(gem != null) {
						// The extra lore is added to a clone, not to the stack read from the
						// config.
						gem = gem.clone();
						List<String> gemLore = gem.getItemMeta().getLore();
						gemLore.add("§8");
						gemLore.add("§4§m————--------------——");
						// j is this line's index in the equipment lore, and pdsf reads it back to
						// know which line to rewrite.
						gemLore.add("§4镶嵌序列号:" + j);
						gemLore.add("§5此宝石已镶嵌在装备上");
						gemLore.add("§f§l点击可卸载此颗宝石");
						ItemMeta gemMeta = gem.getItemMeta();
						gemMeta.setLore(gemLore);
						gem.setItemMeta(gemMeta);
						inv.setItem(18 + ic, gem);
						ic++;
						found = 1;
					}
				}
			}
		}
		if(found == 0)
			player.sendMessage("§5[§4§l镶嵌§5]: 此物品已没有镶嵌宝石，无法卸载");
	}

	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if(!event.getInventory().getTitle().equals(UnloadGuiName))return;

		// Gives the equipment back when the GUI closes, dropping it at the player's feet when it does
		// not fit.
		if(event.getInventory().getItem(4) != null) {
			for(ItemStack left : event.getPlayer().getInventory().addItem(event.getInventory().getItem(4)).values())event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(4, null);
		}
	}
}
