/*
 * Keeps the plugin's config.yml. When no file exists, it writes stat label lists. It then loads
 * every Property list into Nmain.LoreDamageInfo, which maps a stat key to the lore labels ItemDeal
 * matches. The setters copy the held item or given strings into named sections and save the whole
 * config at once. filelore is set by CreateConfig, which the constructor runs first, so later
 * saves have a target.
 */
package com.lantanex.nmain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LoreDamageConfig {
	public Nmain nmain;
	public File filelore = null;
	public FileConfiguration Efilelore = null;
	public LoreDamageConfig(Nmain nmain) {
		this.nmain=nmain;
	//创建属性
	CreateConfig();
	}
	/**
	 * Stores a copy of the held item under GemItem.<name>.<level>, keeping the held stack amount,
	 * unlike setFjItem.
	 */
	public void setItem(Player p,String name,String level){
		ItemStack item=p.getItemInHand().clone();
		nmain.getConfig().set("GemItem."+name+"." + level, item);
		SaveFile();
		p.sendMessage("1添加成功");
	}
	public void CreateConfig(){
		filelore = new File(nmain.getDataFolder(),  "config.yml");
		// These label lists are written only when config.yml is missing, so an existing file's
		// lists are not overwritten here. ArriveWeak, Strength and huit are not created here; they
		// come from the default config or load as empty lists.
		if (!filelore.exists()) {
			nmain.saveDefaultConfig();
			nmain.reloadConfig();
			//Damage
			CreateLore("Damage", new String[] { "伤害", "附加伤害" });
			//CritMultiple
			CreateLore("CritMultiple", new String[] { "暴击倍数", "附加暴击倍数" });
			//CritChance
			CreateLore("CritChance", new String[] { "暴击几率", "附加暴击几率" });
			//ResistMultiple 抵抗暴击
			CreateLore("ResistMultiple", new String[] { "抵抗暴击", "附加抵抗暴击" });
			//闪避
			CreateLore("Dodge", new String[] { "闪避", "附加闪避" });
			//命中
			CreateLore("HitDodge", new String[] { "命中", "附加命中" });
			//吸血
			CreateLore("SuckBlood", new String[] { "吸血", "附加吸血" });
			//吸血几率
			CreateLore("SUckCance", new String[] { "吸血几率", "附加吸血几率" });
			//生命
			CreateLore("Health", new String[] { "血量", "附加血量" });
			//铁甲
			CreateLore("Armour", new String[] {"护甲", "附加护甲" });
			//回血
			CreateLore("Recover", new String[] {"回血", "附加回血" });
			//移动速度
			CreateLore("Speed", new String[] {"移动速度", "附加速度" });
					SaveFile();
		}
			// Runs on every construction, whether or not the file was just created.
			ReloadConfig();
		}
	
	public void ReloadConfig(){
		// The file is read again, then the map is cleared so labels removed from the file stop
		// matching. A missing path loads as an empty list.
		nmain.reloadConfig();
		Nmain.LoreDamageInfo.clear();
		//闪避
		Nmain.LoreDamageInfo.put("Dodge", getConfigList("Property.Dodge"));
		//攻击力
		Nmain.LoreDamageInfo.put("Damage", getConfigList("Property.Damage"));
		//暴击倍数
		Nmain.LoreDamageInfo.put("CritMultiple", getConfigList("Property.CritMultiple"));
		//暴击几率
		Nmain.LoreDamageInfo.put("CritChance", getConfigList("Property.CritChance"));
		//抵抗暴击
		Nmain.LoreDamageInfo.put("ResistMultiple", getConfigList("Property.ResistMultiple"));
		//命中
		Nmain.LoreDamageInfo.put("HitDodge", getConfigList("Property.HitDodge"));
		//吸血
		Nmain.LoreDamageInfo.put("SuckBlood", getConfigList("Property.SuckBlood"));
		//吸血几率
		Nmain.LoreDamageInfo.put("SUckCance", getConfigList("Property.SUckCance"));
		//生命
		Nmain.LoreDamageInfo.put("Health", getConfigList("Property.Health"));
		//护甲
		Nmain.LoreDamageInfo.put("Armour", getConfigList("Property.Armour"));
		//回血
		Nmain.LoreDamageInfo.put("Recover", getConfigList("Property.Recover"));
		//移动速度
		Nmain.LoreDamageInfo.put("Speed", getConfigList("Property.Speed"));
		//削弱
		Nmain.LoreDamageInfo.put("ArriveWeak", getConfigList("Property.ArriveWeak"));
		//力量
		Nmain.LoreDamageInfo.put("Strength", getConfigList("Property.Strength"));
		//套装
		Nmain.LoreDamageInfo.put("huit", getConfigList("Property.huit"));
	}
	
	public List<String> getConfigList(String LoreConfigName){
		return nmain.getConfig().getStringList(LoreConfigName);
	}
	
	/**
	 * 创建属性
	 * @param LoreConfigName
	 * @param LoreList
	 */
	public  void CreateLore(String LoreConfigName,String[] LoreList){
		// Replaces any list at Property.<name> and writes the file once per call.
		ArrayList<String> loreArray = new ArrayList<String>(Arrays.asList(LoreList));
		nmain.getConfig().set("Property."+LoreConfigName, loreArray);
		SaveFile();
	}
	/**
	 * 更新数据
	 */
	public void SaveFile(){
		// Saves the whole in-memory config. An IOException is printed and not passed on, so
		// callers still send their success message after a failed save.
		try {
			nmain.getConfig().save(filelore);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setFjItem(Player p,String name){
		ItemStack item=p.getItemInHand().clone();
		// The stored copy is cut to one item, whatever the stack size in hand.
		item.setAmount(1);
				nmain.getConfig().set("Resolve."+name, item);
		
		SaveFile();
		p.sendMessage("fj-1添加成功");
	}
	
	public void setdzItem(Player p,String name,String loc){
		ItemStack item=p.getItemInHand().clone();
		// Size is set to the slot key just written, so after several calls it holds only the last
		// loc.
		nmain.getConfig().set("ForgeItem."+name+".Size", loc);
		nmain.getConfig().set("ForgeItem."+name+"."+loc, item);
		
		SaveFile();
		p.sendMessage("dz-2添加成功");
	}
	public void setDzProperty(Player p,String name,String PropertyName,String PropertyDamage,String PropertyArmour,String PropertyHP){
		// All four values are stored as the raw strings given, with no number check.
		nmain.getConfig().set("ForgeItem."+name+".PropertyHP", PropertyHP);
		nmain.getConfig().set("ForgeItem."+name+".PropertyArmour", PropertyArmour);
		nmain.getConfig().set("ForgeItem."+name+".PropertyDamage", PropertyDamage);
		nmain.getConfig().set("ForgeItem."+name+".PropertyName", PropertyName);
		SaveFile();
		p.sendMessage("dz-3添加成功");
	}
	
	public void setDzItem(Player p,String name){
		// Unlike setdzItem, which differs only in case, this stores the held item under the fixed
		// Item key.
		ItemStack item=p.getItemInHand().clone();
		nmain.getConfig().set("ForgeItem."+name+".Item", item);
		SaveFile();
		p.sendMessage("dz-3添加成功");
	}
	
}
