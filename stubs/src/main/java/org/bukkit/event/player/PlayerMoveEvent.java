// Stand-in for Bukkit's PlayerMoveEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    /**
     * Carries no from or to location, unlike Bukkit's event.
     */
    public PlayerMoveEvent(Player who) {
        super(who);
    }
}
