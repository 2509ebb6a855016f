/*
 * Runs a 27-slot gem inlay GUI. OpenMosaicGui fills it with panes, leaves slot 11 for equipment
 * and slot 15 for a gem, and puts an anvil in slot 13. onClick recognises the GUI by its title and
 * lets the player use only the two input slots and their own inventory. An anvil click calls
 * EmbeddedLogic, which reads the gem's type and level from its lore, checks the config to see
 * which equipment the gem fits, rewrites the equipment's first free slot line and uses up one gem.
 * onClose gives both input items back.
 */
package com.lantanex.gem;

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

public class GemSystem implements Listener {
	/**
	 * The title is the only way onClick and onClose recognise this GUI, so any inventory with the
	 * same title is handled too.
	 */
	public static String MosaicGuiName = "§9§l-<<装备放左空槽§d§m---§9§l宝石放右空槽->>";
	/**
	 * These slot markers are compared with colour-stripped lore lines, so they must match the lore
	 * text without its colour codes.
	 */
	public static String StringWQSlot = "——————[武器镶嵌]——————";
	public static String StringZBSlot = "——————[装备镶嵌]——————";
	public static String NullSlot = "空余宝石槽[可镶嵌]";
	public static String unSlot = "已镶嵌";
	public Nmain nmain = null;

	public GemSystem(Nmain nmain) {
		this.nmain = nmain;
	}

	/**
	 * Picks a formatting prefix by level band: 1–3, 4–6 and 7–8 share a prefix each, 9 through 13
	 * each get their own, and 0, negatives or anything above 13 fall to the last branch.
	 */
	public static String getColor(int level) {
		if (level > 0 && level <= 3) {
			return "§c";
		} else if (level > 3 && level <= 6) {
			return "§b";
		} else if (level > 6 && level <= 8) {
			return "§6";
		} else if (level == 9) {
			return "§e";
		} else if (level == 10) {
			return "§d";
		} else if (level == 11) {
			return "§b§l";
		} else if (level == 12) {
			return "§6§l";
		} else if (level == 13) {
			return "§4§l";
		} else {
			return "§d§l";
		}
	}

	/**
	 * An item without meta, display name or lore counts as empty, so plain items can't be used for
	 * inlaying.
	 */
	public static boolean isNull(ItemStack item) {
		if (item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null
				|| item.getItemMeta().getLore() == null) {
			return true;
		} else {
			return false;
		}
	}

	public void OpenMosaicGui(Player p) {
		Inventory inv = Bukkit.createInventory(null, 27, MosaicGuiName);
		for (int i = 0; i < 27; i = i + 1) {

			ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
			ItemMeta iconMeta = icon.getItemMeta();
			iconMeta.setDisplayName("§a§l宝石镶嵌");
			ArrayList<String> list = new ArrayList<String>();
			list.add("§d装备放§4左空槽§7内-<<");
			list.add("§d宝石放§4右空槽§7内->>");
			list.add("§f然后点击铁砧即可镶嵌");
			iconMeta.setLore(list);
			icon.setItemMeta(iconMeta);
			inv.setItem(i, icon);

		}
		// Clearing these two slots after the fill leaves them as the empty input slots that
		// onClick and EmbeddedLogic read.
		inv.setItem(11, null);
		inv.setItem(15, null);
		// Runs exactly once and places the anvil button in slot 13.
		for (int i = 1; i <= 1; i++) {

			ItemStack icon = new ItemStack(Material.ANVIL);
			ItemMeta iconMeta = icon.getItemMeta();
			iconMeta.setDisplayName("§6§l点击镶嵌");
			ArrayList<String> list = new ArrayList<String>();
			list.add("§b请确保§4装备可镶嵌§b和§4宝石类型§b对应");
			list.add("§b请确保槽内放入正确");
			list.add("§4§m----------");
			list.add("§4§l点击开始镶嵌");
			iconMeta.setLore(list);
			icon.setItemMeta(iconMeta);
			inv.setItem(13, icon);
		}
		p.openInventory(inv);

	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (!event.getInventory().getTitle().equals(MosaicGuiName)) {
			return;
		}
		Player p = (Player) event.getWhoClicked();
		// Raw slots 0–26 belong to this GUI and 27–62 to the player's 36 inventory slots shown
		// below it.
		int grid = event.getRawSlot();
		if (grid == 13) {
			// 点击铁砧执行镶嵌
			this.EmbeddedLogic(event.getInventory().getItem(11), event.getInventory().getItem(15), p,
					event.getInventory());
			// Cancelling keeps the anvil button from being picked up.
			event.setCancelled(true);
			return;
		} else if (grid == 11 || grid == 15 || (grid > 26 && grid <= 62)) {
			// 放置槽与玩家背包允许点击
			return;
		} else {
			p.sendMessage("§5[§4§l镶嵌§5]: 请点击正确的位置");
			event.setCancelled(true);
		}
	}

	public void EmbeddedLogic(ItemStack equip, ItemStack Gem, Player p, Inventory inv) {
		if (isNull(equip) || isNull(Gem)) {
			p.sendMessage("§5[§4§l镶嵌§5]: 未放入-请放入正确可镶嵌的装备或宝石");
			return;
		}
		List<String> GemLoreList = Gem.getItemMeta().getLore();
		String gemType = null;
		int gemLevel = -1;

		// Reads lines that split into exactly two parts on ":". For example, "目前等级:5级" gives level
		// 5 and "宝石类型:X" gives type X.
		for (String s : GemLoreList) {
			String lore = ItemDeal.removeColour(s);
			String[] splore = lore.split(":");
			if (splore.length == 2) {
				if (splore[0].equals("宝石类型")) {
					gemType = splore[1];
				}
				if (splore[0].equals("目前等级")) {
					// A level that is not a number after "级" is removed makes parseInt throw.
					gemLevel = Integer.parseInt(splore[1].replace("级", ""));
				}
			}
		}
		if (gemType == null || gemLevel == -1) {
			p.sendMessage("§5[§4§l镶嵌§5]: 请放入正确的镶嵌宝石");
			return;
		} else {
			// Type 1 or 3 allows weapons, and 2 or 3 allows armour. A missing key reads as 0 and
			// matches neither.
			int type = nmain.getConfig().getInt("Attribute." + gemType + ".Type");
			String StringLore = nmain.getConfig().getString("Attribute." + gemType + "." + gemLevel);
			// 统一取出装备lore
			List<String> eqlore = equip.getItemMeta().getLore();
			// The first section marker found decides the outcome, because every path inside both
			// branches returns. If the lore has no marker, the loop ends and nothing is sent to
			// the player.
			for (int j = 0; j < eqlore.size(); j = j + 1) {
				String lore = ItemDeal.removeColour(eqlore.get(j));
				int pd = 1;
				if (lore.equals(StringWQSlot)) {
					// 取出武器镶嵌
					if (!(type == 1 || type == 3)) {
						p.sendMessage("§5[§4§l镶嵌§5]: §a类型不匹配!此宝石类型无法镶嵌武器" + type);
						return;
					} else {
						// 判断下一行是否属于镶嵌槽判断
						for (int ic = j; ic < eqlore.size(); ic = ic + 1) {
							String lorec = ItemDeal.removeColour(eqlore.get(ic));
							if (lorec.equals(NullSlot)) {
								// 将空余宝石槽改为已镶嵌
								pd = 2;
								// For example, a level 5 gem of type X turns the line into
								// "§c已镶嵌§7[§b5级X§7]". The configured attribute line is inserted
								// right below it.
								eqlore.set(ic, "§c" + unSlot + "§7[" + getColor(gemLevel) + gemLevel + "级" + gemType
										+ "§7]");
								// 镶嵌附加lore
								eqlore.add(ic + 1, StringLore);
								ItemMeta me = equip.getItemMeta();
								me.setLore(eqlore);
								equip.setItemMeta(me);
								// One gem of the stack is consumed, and the updated
								// equipment goes back into slot 11.
								Gem.setAmount(Gem.getAmount() - 1);
								inv.setItem(15, Gem.getAmount() > 0 ? Gem : null);
								inv.setItem(11, equip);
								p.sendMessage("§5[§4§l镶嵌§5]: §a镶嵌成功");
								return;
							}
						}
						// 镶嵌结束失败
						if (pd != 2) {
							p.sendMessage("§5[§4§l镶嵌§5]: §a此武器没有空余的宝石槽，无法镶嵌");
							return;
						}
					}
				}
				// Armour branch; it works like the weapon branch but accepts types 2 and 3.
				if (lore.equals(StringZBSlot)) {
					// 镶嵌防具
					if (!(type == 2 || type == 3)) {
						p.sendMessage("§5[§4§l镶嵌§5]: §a类型不匹配!此宝石类型无法镶嵌防具" + type);
						return;
					} else {
						// 判断下一行是否属于镶嵌槽判断
						for (int ic = j; ic < eqlore.size(); ic = ic + 1) {
							String lorec = ItemDeal.removeColour(eqlore.get(ic));
							if (lorec.equals(NullSlot)) {
								// 将空余宝石槽改为已镶嵌
								pd = 2;
								eqlore.set(ic, "§c" + unSlot + "§7[" + getColor(gemLevel) + gemLevel + "级" + gemType
										+ "§7]");
								// 镶嵌附加lore
								eqlore.add(ic + 1, StringLore);
								ItemMeta me = equip.getItemMeta();
								me.setLore(eqlore);
								equip.setItemMeta(me);
								Gem.setAmount(Gem.getAmount() - 1);
								inv.setItem(15, Gem.getAmount() > 0 ? Gem : null);
								inv.setItem(11, equip);
								p.sendMessage("§5[§4§l镶嵌§5]: §a镶嵌成功");
								return;
							}
						}
						// 镶嵌结束失败
						if (pd != 2) {
							p.sendMessage("§5[§4§l镶嵌§5]: §a此装备没有空余的宝石槽，无法镶嵌");
							return;
						}
					}
				}
			}
		}
		// Reached when the equipment lore has neither section marker.
		return;

	}

	/**
	 * Returns whatever is left in slots 11 and 15 to the player, dropping what does not fit at the
	 * player's feet, so the items do not vanish with the GUI.
	 */
	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if (!event.getInventory().getTitle().equals(MosaicGuiName)) {
			return;
		}
		if (event.getInventory().getItem(11) != null) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(event.getInventory().getItem(11)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			// Emptying the slot once its item is handed over keeps that item from staying in the
			// GUI as well.
			event.getInventory().setItem(11, null);
		}
		if (event.getInventory().getItem(15) != null) {
			for (ItemStack left : event.getPlayer().getInventory().addItem(event.getInventory().getItem(15)).values())
				event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
			event.getInventory().setItem(15, null);
		}

	}

}
