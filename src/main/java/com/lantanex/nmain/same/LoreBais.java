/*
 * Exposes a static removeWeaken method taking a player name; its body is empty.
 */
package com.lantanex.nmain.same;

public class LoreBais {

    public static void removeWeaken(String playerName) {

    }
}
