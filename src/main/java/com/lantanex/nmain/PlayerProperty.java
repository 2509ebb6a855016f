/*
 * Holds one actor's combat stats, used both for players and for monsters built from their
 * equipment, together with a count of worn pieces for each named suit. Damage code reads the stats
 * through the getters, and the suit methods keep huitInfo so that an absent key and a zero both
 * read as a count of 0.
 */
package com.lantanex.nmain;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerProperty {// 用来表示当前各项属性

    /**
     * Unlike huitInfo this list has no initializer, so it stays null until setDidui is called.
     */
    public ArrayList<EffectHostile> didui; //遭遇敌对,主动

    public double MinDamage;// 最小基础伤害
    public double MaxDamage;// 最大基础伤害
    public double CritMultiple;// 暴伤倍数
    public double CritChance;// 暴击率
    /**
     * Treated by the damage code as the percentage of crit bonus removed, with values at or above
     * 100 capped to 100.
     */
    public double ResistMultiple;// 抵抗率
    /**
     * Percent chance, compared against a roll in [1,101).
     */
    public double Dodge;// 闪避
    /**
     * Percent chance for the attacker to override a successful dodge.
     */
    public double HitDodge;// 攻击命中率
    public double SuckBlood;// 多少点恢复生命
    /**
     * Percent chance that the SuckBlood heal fires on a hit.
     */
    public double SUckCance;// 有n几率能吸多少生命 0-100
    public double Health;// 生命
    /**
     * Divided by 500 to give the fraction of damage removed, so 250 halves damage and 500 removes
     * it.
     */
    public double Armour;// 被防
    public double Recover;// 回复
    public double Speed;// 速度
    /**
     * Subtracted flat from incoming damage before the armour fraction is applied.
     */
    public double Strength;// 防穿,最大防穿
    public double ArriveWeak; // 遭遇虚弱,被

    /**
     * Maps suit name to the number of worn pieces, and reduceHuit removes a key at 1 so these
     * methods never store zero or negative counts.
     */
    public HashMap<String, Integer> huitInfo = new HashMap<String, Integer>();
    /**
     * Not changed by addHuit or reduceHuit and only set through setCountSuit.
     */
    public int countSuit;


    /**
     * An absent key and a stored zero both return 0.
     */
    public int getHuit(String suitName) {//获取某一套装的计数
        if(huitInfo.get(suitName) == null || huitInfo.get(suitName) == 0 ) {
            return 0;
        }else {
            return  huitInfo.get(suitName);
        }
    }

    public void addHuit(String suitName) {

        // An absent or zero entry starts at 1, and otherwise the count is incremented.
        if(huitInfo.get(suitName) == null || huitInfo.get(suitName) == 0 ) {
            huitInfo.put(suitName, 1);
        }else {
            int t =  huitInfo.get(suitName);
            t++;
            huitInfo.put(suitName, t);
        }

    }

    public void reduceHuit(String suitName) {

        // Reducing an absent or zero entry does nothing.
        if(huitInfo.get(suitName) == null || huitInfo.get(suitName) == 0 ) {
            return;
        }else {
            int t =  huitInfo.get(suitName);
            // At a count of 1 the key is removed instead of storing 0, so getHuit then reads 0
            // through the null branch.
            if(t == 1) {
                huitInfo.remove(suitName);
            }else {
                t--;
                huitInfo.put(suitName, t);
            }
        }

    }


    public double getStrength() {
        return Strength;
    }

    public void setStrength(double Strength) {
        this.Strength = Strength;
    }

    public double getArriveWeak() {
        return ArriveWeak;
    }

    public void setArriveWeak(double ArriveWeak) {
        this.ArriveWeak = ArriveWeak;
    }

    public ArrayList<EffectHostile> getDidui() {
        return didui;
    }

    public void setDidui(ArrayList<EffectHostile> didui) {
        this.didui = didui;
    }

    public double getRecover() {
        return Recover;
    }

    public void setRecover(double recover) {
        Recover = recover;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public double getSUckCance() {
        return SUckCance;
    }

    public void setSUckCance(double sUckCance) {
        SUckCance = sUckCance;
    }

    public double getMinDamage() {
        return MinDamage;
    }

    public void setMinDamage(double minDamage) {
        MinDamage = minDamage;
    }

    public double getMaxDamage() {
        return MaxDamage;
    }

    public void setMaxDamage(double maxDamage) {
        MaxDamage = maxDamage;
    }

    public double getCritMultiple() {//暴击伤害倍数
        return CritMultiple;
    }

    public void setCritMultiple(double critMultiple) {
        CritMultiple = critMultiple;
    }

    public double getCritChance() {// 暴击率%
        return CritChance;
    }

    public void setCritChance(double critChance) {
        CritChance = critChance;
    }

    public double getResistMultiple() {
        return ResistMultiple;
    }

    public void setResistMultiple(double resistMultiple) {
        ResistMultiple = resistMultiple;
    }

    public double getDodge() {
        return Dodge;
    }

    public void setDodge(double dodge) {
        Dodge = dodge;
    }

    public double getHitDodge() {
        return HitDodge;
    }

    public void setHitDodge(double hitDodge) {
        HitDodge = hitDodge;
    }

    public double getSuckBlood() {
        return SuckBlood;
    }

    public void setSuckBlood(double suckBlood) {
        SuckBlood = suckBlood;
    }

    public double getHealth() {
        return Health;
    }

    public void setHealth(double health) {
        Health = health;
    }

    public double getArmour() {
        return Armour;
    }

    public void setArmour(double armour) {
        Armour = armour;
    }

    /**
     * Strength, ArriveWeak, huitInfo and countSuit are left out of this text.
     */
    @Override
    public String toString() {
        return "PlayerProperty [didui=" + didui + ", MinDamage=" + MinDamage + ", MaxDamage=" + MaxDamage
                + ", CritMultiple=" + CritMultiple + ", CritChance=" + CritChance + ", ResistMultiple="
                + ResistMultiple + ", Dodge=" + Dodge + ", HitDodge=" + HitDodge + ", SuckBlood=" + SuckBlood
                + ", SUckCance=" + SUckCance + ", Health=" + Health + ", Armour=" + Armour + ", Recover=" + Recover
                + ", Speed=" + Speed + "]";
    }

    public int getCountSuit() {
        return countSuit;
    }

    public void setCountSuit(int countSuit) {
        this.countSuit = countSuit;
    }

}
