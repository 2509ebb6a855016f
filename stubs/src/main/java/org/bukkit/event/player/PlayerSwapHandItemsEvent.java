// Stand-in for Bukkit's PlayerSwapHandItemsEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's main- and off-hand item getters.
 */
public class PlayerSwapHandItemsEvent extends PlayerEvent {
    public PlayerSwapHandItemsEvent(Player who) {
        super(who);
    }
}
