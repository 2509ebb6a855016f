// Stand-in for Bukkit's PlayerArmorStandManipulateEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerEvent {
    /**
     * Carries no armour stand or items, unlike Bukkit's event.
     */
    public PlayerArmorStandManipulateEvent(Player who) {
        super(who);
    }
}
