/*
 * Keeps per-player critical-chance weakenings, keyed by name. LoreDeal.customJ reads them through
 * the "bjjl" tag when it loads CritChance. addWeaken shows a title and stores a LoreSpeedEntity
 * carrying the rate minus the player's ArriveWeak. removeWeaken drops the entry. Both call
 * LoreGlobal.rush after updating the map and do nothing unless LoreGlobal.isnull returns true.
 */
package com.lantanex.nmain.same;

import com.lantanex.nmain.PlayerInfoMapC;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.entity.LoreSpeedEntity;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 *  暴击率减弱
 */
public class LoreCriticalChance {


    public static HashMap<String, LoreSpeedEntity> WeakenList = new HashMap<>();

    public static void addWeaken(String playerName, long rate, long time) {
        if (!LoreGlobal.isnull(playerName)) {
            return;
        }
        Player p = Bukkit.getPlayer(playerName);
        long ruohua = 0;
        //获取主属性
        PlayerProperty pp = PlayerInfoMapC.get(p.getName());
        if (pp != null) {
            ruohua = (long) pp.getArriveWeak();
        }
        // A missing PlayerProperty leaves resistance at 0, so the plain title is used and the full
        // rate is stored.
        if (ruohua == 0) {
            p.sendTitle("§5§l警告:暴率被弱化", "§c§l暴率下降" + rate + "%持续" + time + "秒,祝你好运.", 20, 90, 20);
        } else {
            p.sendTitle("§5§l警告:暴率被弱化", "§c§l暴率下降" + rate + "(-" + ruohua + ")%持续" + time + "秒,祝你好运.", 20, 90, 20);
        }
        // Example: rate 25 with resistance 5 stores 20. Equal or higher resistance skips both the
        // store and the rush call.
        if (ruohua >= rate) {
            return;
        }
        LoreSpeedEntity wn = new LoreSpeedEntity(rate - ruohua, time);
        WeakenList.put(playerName, wn);
        LoreGlobal.rush(playerName);
    }

    /**
     * 移除，原属性赋定
     * @param playerName 玩家名称
     */
    public static void removeWeaken(String playerName) {
        if (!LoreGlobal.isnull(playerName)) {
            return;
        }
        WeakenList.remove(playerName);
        LoreGlobal.rush(playerName);
        Player p = Bukkit.getPlayer(playerName);
        p.sendTitle("§5§l暴率弱化解除", "§c§l已恢复原暴率", 20, 60, 20);
    }

}
