// Stand-in for Bukkit's EntityRegainHealthEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
    public enum RegainReason {
        REGEN, SATIATED, EATING, MAGIC, MAGIC_REGEN, CUSTOM
    }

    private final Entity entity;
    private final RegainReason reason;

    /**
     * Carries no amount of health, unlike Bukkit's event, whose getAmount and setAmount give the
     * health regained.
     */
    public EntityRegainHealthEvent(Entity entity, RegainReason reason) {
        this.entity = entity;
        this.reason = reason;
    }

    public Entity getEntity() {
        return entity;
    }

    public RegainReason getRegainReason() {
        return reason;
    }
}
