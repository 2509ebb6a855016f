/*
 * Holds public static lookup tables that the static initializer fills once, when the class is
 * first used. Three buff maps give a damage percentage per tier for each line. StuffList maps each
 * display key to an EntityStuff that carries its tier and its line's base key. StuffColor maps a
 * tier to a colour prefix. MainStuffItemStack reads tier 0 of the buff maps for its lore. The maps
 * are mutable HashMaps with no synchronization, so any change made at runtime is seen by every
 * reader.
 */
package com.lantanex.nmain.stuff;

import java.util.HashMap;

public class MainStuffList {
	public static HashMap<String, EntityStuff> 	StuffList 			= new HashMap<>();
	public static HashMap<Integer, String> 		StuffColor 			= new HashMap<>();

	/**
	 * Each buff map uses the same tier keys, -1 through 7. Tier -1 maps to 0, which matches the
	 * tier given to the no-class entry in StuffList.
	 */
	public static HashMap<Integer, Integer> 	StuffBuffJianShi 	= new HashMap<>();
	public static HashMap<Integer, Integer> 	StuffBuffGongJianShou= new HashMap<>();
	public static HashMap<Integer, Integer> 	StuffBuffQiShi 		= new HashMap<>();

	static {
		// This line climbs fastest at first: tier 1 gives 100 and tier 2 gives 200, a jump of 100.
		// Each tier after that adds 30, ending at 350 for tier 7.
		StuffBuffQiShi.put(-1, 0);		StuffBuffQiShi.put(0, 50);
		StuffBuffQiShi.put(1, 100);		StuffBuffQiShi.put(2, 200);
		StuffBuffQiShi.put(3, 230);		StuffBuffQiShi.put(4, 260);
		StuffBuffQiShi.put(5, 290);		StuffBuffQiShi.put(6, 320);
		StuffBuffQiShi.put(7, 350);

		StuffBuffGongJianShou.put(-1, 0);		StuffBuffGongJianShou.put(0, 50);
		StuffBuffGongJianShou.put(1, 100);		StuffBuffGongJianShou.put(2, 110);
		StuffBuffGongJianShou.put(3, 130);		StuffBuffGongJianShou.put(4, 150);
		StuffBuffGongJianShou.put(5, 180);		StuffBuffGongJianShou.put(6, 200);
		StuffBuffGongJianShou.put(7, 250);

		StuffBuffJianShi.put(-1, 0);		StuffBuffJianShi.put(0, 50);
		StuffBuffJianShi.put(1, 100);		StuffBuffJianShi.put(2, 150);
		StuffBuffJianShi.put(3, 180);		StuffBuffJianShi.put(4, 200);
		StuffBuffJianShi.put(5, 230);		StuffBuffJianShi.put(6, 260);
		StuffBuffJianShi.put(7, 290);

		// Each EntityStuff gets its own key, a tier number from -1 to 7 that matches the buff-map
		// keys, and the key of its line's tier-0 entry. The no-class entry points back to itself.
		StuffList.put("无职业",new EntityStuff("无职业",-1,"无职业"));
		/** 基础剑士 */
		StuffList.put("基础剑士",new EntityStuff("基础剑士",0,"基础剑士"));
		StuffList.put("一阶剑士",new EntityStuff("一阶剑士",1,"基础剑士"));
		StuffList.put("二阶剑士",new EntityStuff("二阶剑士",2,"基础剑士"));
		StuffList.put("三阶剑士",new EntityStuff("三阶剑士",3,"基础剑士"));
		StuffList.put("四阶剑士",new EntityStuff("四阶剑士",4,"基础剑士"));
		StuffList.put("五阶剑士",new EntityStuff("五阶剑士",5,"基础剑士"));
		StuffList.put("六阶剑士",new EntityStuff("六阶剑士",6,"基础剑士"));
		StuffList.put("七阶剑士",new EntityStuff("七阶剑士",7,"基础剑士"));
		/** 基础弓箭手 */
		StuffList.put("基础弓箭手",new EntityStuff("基础弓箭手",0,"基础弓箭手"));
		StuffList.put("一阶弓箭手",new EntityStuff("一阶弓箭手",1,"基础弓箭手"));
		StuffList.put("二阶弓箭手",new EntityStuff("二阶弓箭手",2,"基础弓箭手"));
		StuffList.put("三阶弓箭手",new EntityStuff("三阶弓箭手",3,"基础弓箭手"));
		StuffList.put("四阶弓箭手",new EntityStuff("四阶弓箭手",4,"基础弓箭手"));
		StuffList.put("五阶弓箭手",new EntityStuff("五阶弓箭手",5,"基础弓箭手"));
		StuffList.put("六阶弓箭手",new EntityStuff("六阶弓箭手",6,"基础弓箭手"));
		StuffList.put("七阶弓箭手",new EntityStuff("七阶弓箭手",7,"基础弓箭手"));
		/** 基础骑士 */
		StuffList.put("基础骑士",new EntityStuff("基础骑士",0,"基础骑士"));
		StuffList.put("一阶骑士",new EntityStuff("一阶骑士",1,"基础骑士"));
		StuffList.put("二阶骑士",new EntityStuff("二阶骑士",2,"基础骑士"));
		StuffList.put("三阶骑士",new EntityStuff("三阶骑士",3,"基础骑士"));
		StuffList.put("四阶骑士",new EntityStuff("四阶骑士",4,"基础骑士"));
		StuffList.put("五阶骑士",new EntityStuff("五阶骑士",5,"基础骑士"));
		StuffList.put("六阶骑士",new EntityStuff("六阶骑士",6,"基础骑士"));
		StuffList.put("七阶骑士",new EntityStuff("七阶骑士",7,"基础骑士"));

		/** 颜色定义 */
		StuffColor.put(0, "§9");	StuffColor.put(1, "§5");
		StuffColor.put(2, "§e");	StuffColor.put(3, "§6");
		StuffColor.put(4, "§4");	StuffColor.put(5, "§f");
		StuffColor.put(6, "§f§l");	StuffColor.put(7, "§4§l");
	}
}
