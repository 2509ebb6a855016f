/*
 * Maps an internal attribute name to a PlayerProperty field and folds one lore value into it.
 * dealSwitch picks the field and a weaken tag. The String overload of customJ uses that tag to
 * find the player in the matching Lore* weaken list and get an extra percentage. The double
 * overload then parses the value, cuts it by that percentage plus any LoreGlobal weakening, and
 * either subtracts the result from the field or adds it. Weakening applies only when a player name
 * is given; monster calls pass null.
 */
package com.lantanex.nmain.same;

import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.entity.WeakenEntity;

public class LoreDeal {

    /**
     * 根据不同内部名称，将不同属性，加载到主属性
     * @param player  玩家名称，非 null 可渴求减弱属性值
     *                null - 怪物赋值，怪物一般无法受减弱
     */
    public static void dealSwitch(String player,String LoreText,PlayerProperty pp,String sLore,int dy){
        // An unknown name matches no case and leaves pp unchanged.
        switch (LoreText){
            //1. pp.Damage
            case "Damage":
                //完整的lore为3-5伤害的，需要进行字符串分割
                String[] sLoreText = sLore.split("-");
                // A value such as "3-5" sets MinDamage from 3 and MaxDamage from 5. A single
                // number updates both fields with the same value.
                if (sLoreText.length==2){
                    pp.MinDamage= customJ(player,pp.MinDamage,sLoreText[0],dy,null);
                    pp.MaxDamage= customJ(player,pp.MaxDamage,sLoreText[1],dy,null);
                }else {
                    pp.MinDamage=customJ(player,pp.MinDamage,sLore,dy,null);
                    pp.MaxDamage=customJ(player,pp.MaxDamage,sLore,dy,null);
                }
                break;
            //2. pp.Strength
            case "Strength":
                pp.Strength= customJ(player,pp.Strength,sLore,dy,null);
                break;
            //3.pp.HitDodge
            case "HitDodge":
                pp.HitDodge= customJ(player,pp.HitDodge,sLore,dy,null);
                break;
            //4.pp.Health
            case "Health":
                pp.Health= customJ(player,pp.Health,sLore,dy,null);
                break;
            //5.pp.Armour
            case "Armour":
                pp.Armour= customJ(player,pp.Armour,sLore,dy,"fy");
                break;
            //6.pp.ResistMultiple
            case "ResistMultiple":
                pp.ResistMultiple= customJ(player,pp.ResistMultiple,sLore,dy,null);
                break;
            //8.pp.Recover
            case "Recover":
                pp.Recover= customJ(player,pp.Recover,sLore,dy,"hx");
                break;
            //9.pp.Speed
            case "Speed":
                pp.Speed= customJ(player,pp.Speed,sLore,dy,"sd");
                break;
            //10.pp.SuckBlood
            case "SuckBlood":
                pp.SuckBlood= customJ(player,pp.SuckBlood,sLore,dy,null);
                break;
            //11.pp.SUckCance
            case "SUckCance":
                pp.SUckCance= customJ(player,pp.SUckCance,sLore,dy,null);
                break;
            //12.pp.CritMultiple
            case "CritMultiple":
                pp.CritMultiple= customJ(player,pp.CritMultiple,sLore,dy,"bjbs");
                break;
            //13.pp.CritChance
            case "CritChance":
                pp.CritChance= customJ(player,pp.CritChance,sLore,dy,"bjjl");
                break;
            //17.pp.Dodge
            case "Dodge":
                pp.Dodge= customJ(player,pp.Dodge,sLore,dy,null);
                break;
            //18.pp.ArriveWeak
            case "ArriveWeak":
                // ArriveWeak always passes a null player and a null tag, so no weakening ever
                // reduces it.
                pp.ArriveWeak= customJ(null,pp.ArriveWeak,sLore,dy,null);
                break;
            default:
                break;
        }
    }

    /**
     * lore属性递加转盘
     * @param player 玩家名称，非 null 可渴求减弱属性值
     *               null - 怪物赋值，怪物一般无法受减弱
     * @param value1 原属性值
     * @param value2 属性递增value
     * @param pd 0 为从原值扣减，非 0 为累加到原值
     * @param pdd 减弱类型标识
     * @return 返回递增属性
     */
    public static double customJ(String player,double value1, String value2, int pd,String pdd){
        // With no tag, fj is 0, so only a LoreGlobal entry can weaken the value.
        if (pdd == null) {
            return customJ(player, value1, value2, pd, 0);
        }
        double bl = 0;
        WeakenEntity weakenEntity = null;
        // The tags select the lists: sd for speed, bjbs for critical damage, bjjl for critical
        // chance, hx for healing and fy for defence.
        switch (pdd) {
            case "sd":
                weakenEntity = LoreSpeed.WeakenList.get(player);
                break;
            case "bjbs":
                weakenEntity = LoreCritical.WeakenList.get(player);
                break;
            case "bjjl":
                weakenEntity = LoreCriticalChance.WeakenList.get(player);
                break;
            case "hx":
                weakenEntity = LoreBlood.WeakenList.get(player);
                break;
            case "fy":
                weakenEntity = LoreDefence.WeakenList.get(player);
                break;
            default:
                return customJ(player, value1, value2, pd, bl);
        }
        // With a null player, or no entry in the chosen list, fj stays 0.
        if (player == null || weakenEntity == null) {
            return customJ(player, value1, value2, pd, bl);
        }
        //减弱比例
        bl = weakenEntity.rate;
        return customJ(player, value1, value2, pd, bl);
    }

    public static double customJ(String player,double value1, String value2, int pd,double fj) {
        boolean suo = false;
        double ruohua;
        //固定递加
        if (pd == 0) {
            ruohua = Double.parseDouble(value2);
        } else {
            // When the current value is 0 or less, the sum is weakened. For example, current -2,
            // value "5" and fj 20 give 3, then 2.4.
            if (value1 <= 0) {
                ruohua = value1 + Double.parseDouble(value2);
            } else {
                suo = true;
                ruohua = Double.parseDouble(value2);
            }
        }
        // The two percentages add up. A global rate of 10 plus an fj of 20 cuts a value of 5 by
        // 30%, to 3.5. Without a global entry, only fj applies.
        if (fj > 0) {
            System.out.println("====" + fj);
            if (player != null && LoreGlobal.WeakenList.get(player) != null) {
                WeakenEntity weakenEntity = LoreGlobal.WeakenList.get(player);
                //减弱比例
                double bl=(weakenEntity.rate+fj)/100;
                double zz = ruohua * bl;
                ruohua -= zz;
            } else {
                double bl = fj / 100;
                double zz = ruohua * bl;
                ruohua -= zz;
            }
        } else {
            // With a null player, the parsed value passes through unweakened.
            if (player != null) {
                WeakenEntity weakenEntity =LoreGlobal.WeakenList.get(player);
                if (weakenEntity != null) {
                    //减弱比例
                    double bl = weakenEntity.rate / 100.0;
                    double zz = ruohua * bl;
                    ruohua -= zz;
                }
            }
        }
        //固定递加=原基础性值-弱化
        if (pd == 0) {
            ruohua =  value1-ruohua;
        }
        //递增属性系列，将属性递加
        if (suo) {
            ruohua += value1;
        }
        return ruohua;
    }
}
