/*
 * Reads an item's lore and loads each recognised attribute into a PlayerProperty. Deal takes the
 * lore list from the item. LoreListAnalysis cleans each line, splits it at the colon, and looks up
 * the text before the colon in Nmain.LoreDamageInfo to find an internal name. dealInfo then passes
 * that name and the text after the colon to LoreDeal.dealSwitch with a null player, so no weaken
 * list changes the result.
 */
package com.lantanex.nmain.monster;

import com.lantanex.nmain.Nmain;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.same.LoreDeal;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * 怪物tip分析处理
 */
public class MonsterDeal {


    public static void Deal(org.bukkit.inventory.ItemStack itemstack, PlayerProperty playerProperty, int index) {
        // An item without meta or lore adds nothing to the property.
        if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null) {
            return;
        }
        List<String> lorelist = itemstack.getItemMeta().getLore();
        LoreListAnalysis(lorelist,playerProperty,index);
    }

    /**
     * lore 解析
     * @param lorelist -拥有lore 的List<String>集合
     * @param playerProperty -玩家/怪物属性
     * @param index -强化等级
     */
    public static void LoreListAnalysis(List<String> lorelist, PlayerProperty playerProperty, int index){
        for (String s : lorelist) {
            String lorestring = removeColour(s);
            String[] loresp = lorestring.split(":");
            //字符串首行判定
            if (loresp.length==1){
                continue;
            }
            String LoreText = null;
            // Every map entry is scanned. The break leaves only the current value list, so if two
            // entries list the same label, the later one in map iteration order wins.
            for (Map.Entry<String, List<String>> entry : Nmain.LoreDamageInfo.entrySet()) {
                List<String> ls = entry.getValue();
                for (String l : ls) {
                    if (l.equals(loresp[0])) {
                        LoreText = entry.getKey();
                        break;
                    }
                }
            }
            if (LoreText==null){
                continue;
            }
            // index becomes the pd argument of LoreDeal.customJ: 0 subtracts the value from the
            // current field, and any other value adds it.
            dealInfo(LoreText,loresp[1],index,playerProperty);
        }
    }

    /**
     * 属性处理
     * @param LoreText 属性内部字符串
     * @param sLore lore字符串,如：（3）
     * @param dy 强化等级
     * @param pp 玩家/怪物属性
     */
    public static void dealInfo(String LoreText, String sLore, int dy, PlayerProperty pp){
        LoreDeal.dealSwitch(null,LoreText,pp,sLore,dy);
    }

    /**
     * lore消除均衡符号
     * @param string-lore
     * @return
     */
    public static String removeColour(String string) {
        // 去除空格、“+”、“%”及颜色代码
        string = string.replaceAll(" ", "").replace("+", "").replace("%", "");
        string=string.replace("+", "");
        string=string.replaceAll("%", "");
        // Strips § followed by one letter or digit, after spaces, "+" and "%" are gone. For
        // example, "§aDamage: +5%" becomes "Damage:5".
        return string.replaceAll("§[a-zA-Z0-9]", "");
    }


}
