/*
 * Builds the three class-choice icons, a diamond sword, a bow and a diamond chestplate, each with
 * a bold display name and a fixed lore list. Each lore ends with a prompt to click and embeds the
 * tier-0 damage bonus read from the matching buff map in MainStuffList, so the icons show whatever
 * that table holds when they are built.
 */
package com.lantanex.nmain.stuff;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainStuffItemStack {

	public static ItemStack getJianShi() {

		ItemStack 		icon 		= new ItemStack(Material.DIAMOND_SWORD,1);
		ItemMeta 		iconMeta 	= icon.getItemMeta();
		iconMeta.setDisplayName("§9§l剑士职业");

		ArrayList<String> list = new ArrayList<>();
		list.add("§4§l警告:职业选择后,再也无法更换");
		// A colour code with no text after it renders as an empty lore line, so these entries act
		// as spacers between the sections.
		list.add("§d");
		list.add("§9获得基础钻剑武器");
		list.add("§9获得基础铁套装备");
		list.add("§d");
		list.add("§9职业克制:");
		// get(0) reads the tier-0 entry of the map, which is 50 after MainStuffList's static block
		// has run, so this line ends in "50%伤害."; a missing key would print "null".
		list.add("§9在pvp时遇到骑士职业,额外附加"+MainStuffList.StuffBuffJianShi.get(0)+"%伤害.");
		list.add("§d");
		list.add("§f§l点击选择此职业");
		iconMeta.setLore(list);

		// getItemMeta hands back a copy, so the name and lore only reach the stack once the edited
		// meta is set back on it.
		icon.setItemMeta(iconMeta);

		return icon;
	}

	public static ItemStack getGongJianShou() {

		ItemStack 		icon 		= new ItemStack(Material.BOW,1);
		ItemMeta 		iconMeta 	= icon.getItemMeta();
		iconMeta.setDisplayName("§9§l弓箭手职业");

		ArrayList<String> list = new ArrayList<>();
		list.add("§4§l警告:职业选择后,再也无法更换");
		list.add("§d");
		list.add("§9获得基础弓箭武器");
		list.add("§9获得基础链锁装备");
		list.add("§d");
		list.add("§9只能使用弓类远程武器");
		// Unlike the other two icons, this lore adds a fourth section after the click prompt, so
		// the warning appears as the last line.
		list.add("§9在pvp时遇到剑士职业,额外附加"+MainStuffList.StuffBuffGongJianShou.get(0)+"%伤害.");
		list.add("§d");
		list.add("§f§l点击选择此职业");
		list.add("§4§l此职业血量极少!攻击极高,需要身法走位!较难操作!");
		iconMeta.setLore(list);

		icon.setItemMeta(iconMeta);

		return icon;
	}

	public static ItemStack getQiShi() {

		ItemStack 		icon 		= new ItemStack(Material.DIAMOND_CHESTPLATE,1);
		ItemMeta 		iconMeta 	= icon.getItemMeta();
		iconMeta.setDisplayName("§9§l骑士职业");

		ArrayList<String> list = new ArrayList<>();
		list.add("§4§l警告:职业选择后,再也无法更换");
		list.add("§d");
		list.add("§9获得基础铁剑武器");
		list.add("§9获得基础钻石装备");
		list.add("§d");
		list.add("§9具有高防御高血量特点");
		list.add("§9在pvp时遇到弓箭职业,额外附加"+MainStuffList.StuffBuffQiShi.get(0)+"%伤害.");
		list.add("§d");
		list.add("§f§l点击选择此职业");
		iconMeta.setLore(list);

		icon.setItemMeta(iconMeta);

		return icon;
	}
}
