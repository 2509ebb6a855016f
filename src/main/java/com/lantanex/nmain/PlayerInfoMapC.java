/*
 * Holds per-player state in static maps keyed by player name, shared without an instance. The
 * property map is reached only through get, put and remove; get returns null for a name never put,
 * so callers create a PlayerProperty first.
 */
package com.lantanex.nmain;

import java.util.HashMap;

public class PlayerInfoMapC {
	// 每个人的体术技能属性值
	private static HashMap<String,PlayerProperty> PlayerInfoMap = new HashMap<>();
	public static HashMap<String,Integer> FoodPlayer= new HashMap<>();
	public static HashMap<String,String> lPlayer= new HashMap<>();
	public static HashMap<String,String> pickPlayer= new HashMap<>();
	
	public static PlayerProperty get(String PlayerName) {
		return PlayerInfoMap.get(PlayerName);
	}
	
	public static void put(String PlayerName,PlayerProperty pp){
		PlayerInfoMap.put(PlayerName, pp);
	}

	public static void remove(String PlayerName) {
		PlayerInfoMap.remove(PlayerName);	
	}
	
}
