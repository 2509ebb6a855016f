package com.lantanex.nmain;

import org.bukkit.potion.PotionEffectType;

/**
 * One on-hit effect read from an 攻击时 lore line: the effect name, its level (1 is amplifier 0),
 * how many seconds it lasts and the percent chance that a hit applies it.
 */
public class EffectHostile {

	public String name;
	public int level;
	public int time;
	public int probability;
	public PotionEffectType potionEffectType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public PotionEffectType getPotionEffectType() {
		return potionEffectType;
	}

	public void setPotionEffectType(PotionEffectType potionEffectType) {
		this.potionEffectType = potionEffectType;
	}

}
