/*
 * Holds one weakening: a percentage rate, a duration, and the millisecond clock reading taken when
 * the object is built.
 */
package com.lantanex.nmain.entity;

/**
 * 减弱实体
 */
public class WeakenEntity {

    //持续时间
    public long time;

    //创建时间
    public long current;

    //减弱百分比
    public long rate;

    public WeakenEntity(long rate, long time) {
        this.rate = rate;
        this.time = time;
        this.current = System.currentTimeMillis();
    }


}
