// Stand-in for Bukkit's HangingPlaceEvent.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * getEntity gives Entity here, not Bukkit's Hanging.
 */
public class HangingPlaceEvent extends Event {
    private final Entity hanging;
    private final Player player;

    public HangingPlaceEvent(Entity hanging, Player player) {
        this.hanging = hanging;
        this.player = player;
    }

    public Entity getEntity() {
        return hanging;
    }

    public Player getPlayer() {
        return player;
    }
}
