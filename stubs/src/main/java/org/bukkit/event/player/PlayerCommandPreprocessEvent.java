// Stand-in for Bukkit's PlayerCommandPreprocessEvent, fired before a typed command runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    public PlayerCommandPreprocessEvent(Player who) {
        super(who);
    }
}
