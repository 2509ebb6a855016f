/*
 * Keeps MainStuff.OnPlayerStuffList in step with online players: on join it stores the class saved
 * in MainStuffConfig, or 无职业 when none is saved, and on quit it removes the entry.
 */
package com.lantanex.nmain.stuff;

import org.bukkit.entity.Player;

public class MainStuffEventModel {
    public void joinPlayer(Player p) {
        joinPlayerName(p.getName());
    }

    public void joinPlayerName(String PlayerName) {
        String stuff = MainStuffConfig.getPlayerStuff(PlayerName);
        if (stuff == null) {
            MainStuff.OnPlayerStuffList.put(PlayerName, "无职业");
        } else {
            MainStuff.OnPlayerStuffList.put(PlayerName, stuff);
        }

    }

    public void QuitPlayer(Player p) {
        MainStuff.OnPlayerStuffList.remove(p.getName());
    }
}
