// Stand-in for the guild plug-in's API: the guild level held for each player name.
package com.pathosis.API;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class API {
    /** Set by the host's guild action; emptied when a server starts. */
    public static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    /** 0 when the player is in no guild. */
    public static int getGhLevel(String playerName) {
        return LEVELS.getOrDefault(playerName, 0);
    }
}
