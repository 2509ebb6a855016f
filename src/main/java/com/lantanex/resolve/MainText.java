package com.lantanex.resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds lookup tables from the Chinese effect names in the list below to their constant names.
 * main only exercises das and das1.
 */
public class MainText {

	/**
	 * 添加负面效果：挖掘疲劳 ---- SLOW_DIGGING
添加负面效果：瞬间伤害 ---- HARM
添加负面效果：反胃 ---- CONFUSION
添加负面效果：致盲 ---- BLINDNESS
添加负面效果：缓慢 ---- SLOW
添加负面效果：饥饿 ---- HUNGER
添加负面效果：虚弱 ---- WEAKNESS
添加负面效果：中毒 ---- POISON
添加负面效果：凋零 ---- WITHER
添加增益效果：瞬间治疗 ---- HEAL
添加增益效果：生命再生 ---- REGENERATION
添加增益效果：跳跃提升 ---- JUMP
添加增益效果：抗性提升 ---- DAMAGE_RESISTANCE
添加增益效果：饱和 ---- SATURATION
添加增益效果：防火 ---- FIRE_RESISTANCE
添加增益效果：水下呼吸 ---- WATER_BREATHING
添加增益效果：隐身 ---- INVISIBILITY
添加增益效果：速度 ---- SPEED
添加增益效果：夜视 ---- NIGHT_VISION
添加增益效果：急迫 ---- FAST_DIGGING
添加增益效果：力量 ---- INCREASE_DAMAGE
	 */
	
	
	 public static HashMap<String,String> hostilityBuff = new HashMap<String,String>();
     
     public static HashMap<String,String> selfBuff = new HashMap<String,String>();
     
     static {
			 // Harmful effects go in hostilityBuff and beneficial ones in selfBuff. Keys are the
			 // Chinese names and values are the constant names, stored exactly as written.
			 hostilityBuff.put("挖掘疲劳", "SLOW_DIGGING");
			 hostilityBuff.put("瞬间伤害", "HARM");
			 hostilityBuff.put("反胃", "CONFUSION");
			 hostilityBuff.put("致盲", "BLINDNESS");
			 hostilityBuff.put("缓慢", "SLOW");
			 hostilityBuff.put("饥饿", "HUNGER");
			 hostilityBuff.put("虚弱", "WEAKNESS");
			 hostilityBuff.put("中毒", "POISON");
			 hostilityBuff.put("凋零", "WITHER");
			 selfBuff.put("饱和", "SATURATION");
	         selfBuff.put("瞬间治疗", "HEAL");
	         selfBuff.put("生命再生", "REGENERATION");
	         selfBuff.put("跳跃提升", "JUMP");
	         selfBuff.put("抗性提升", "DAMAGE_RESISTANCE");
	         selfBuff.put("防火", "FIRE_RESISTANCE");
	         selfBuff.put("水下呼吸", "WATER_BREATHING");
	         selfBuff.put("隐身", "INVISIBILITY");
	         selfBuff.put("速度", "SPEED");
	         selfBuff.put("夜视", "NIGHT_VISION");
	         selfBuff.put("急迫", "FAST_DIGGING");
	         selfBuff.put("力量", "INCREASE_DAMAGE");
     }
	 
	 
	 /**
	  * Both helpers append to the same list, so this prints [123, 456].
	  */
	 public static void main(String[] args) {
		 List<String> lc = new ArrayList<String>();
		 
		 das(lc);
		 das1(lc);
		 System.out.println(lc);
	 }
	 
	 public static void das(List<String> lc) {
		 lc.add("123");
	 }
	 
	 public static void das1(List<String> lc) {
		 lc.add("456");
	 }
	 
}
