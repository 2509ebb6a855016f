/*
 * Keeps per-player healing weakenings, keyed by name. LoreDeal.customJ reads them through the "hx"
 * tag when it loads Recover. addWeaken shows a title and stores a LoreSpeedEntity whose rate is
 * reduced by the player's ArriveWeak. removeWeaken drops the entry. Both call LoreGlobal.rush
 * after the map changes, and both do nothing unless LoreGlobal.isnull returns true for the name.
 */
package com.lantanex.nmain.same;

import com.lantanex.nmain.PlayerInfoMapC;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.entity.LoreSpeedEntity;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 *  回血减弱
 */
public class LoreBlood {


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
        // ArriveWeak is truncated to a whole number. The title is shown even when it fully cancels
        // the weakening. Title timings are in ticks: 20 fade-in, 90 stay, 20 fade-out.
        if (ruohua == 0) {
            p.sendTitle("§5§l警告:回血被弱化", "§c§l回血下降" + rate + "%持续" + time + "秒,祝你好运.", 20, 90, 20);
        } else {
            p.sendTitle("§5§l警告:回血被弱化", "§c§l回血下降" + rate + "(-" + ruohua + ")%持续" + time + "秒,祝你好运.", 20, 90, 20);
        }
        // A rate of 30 with resistance 10 stores 20. A resistance of 30 or more stores nothing.
        // put replaces any earlier entry for the name, which restarts its creation time.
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
        p.sendTitle("§5§l回血弱化解除", "§c§l已恢复原回血", 20, 60, 20);
    }

}
