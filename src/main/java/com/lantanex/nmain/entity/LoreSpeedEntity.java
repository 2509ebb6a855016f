/*
 * Adds no members to WeakenEntity; the Lore* weaken lists store these as their values.
 */
package com.lantanex.nmain.entity;

/**
 * 速度减弱实体
 */
public class LoreSpeedEntity extends WeakenEntity {

    public LoreSpeedEntity(long rate, long time) {
        super(rate, time);
    }
}
