/*
 * Holds one suit level's lore as name-to-value pairs, filled by SuitConfig.init.
 */
package com.lantanex.Configuration.entity;

import java.util.HashMap;

//套装实体
public class SuitEntity {
	public HashMap<String,String> infoLore = new HashMap<>();
}
