// Stand-in for Bukkit's entity types.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER, VILLAGER, COW, ITEM_FRAME, ARMOR_STAND, ARROW, DROPPED_ITEM
}
