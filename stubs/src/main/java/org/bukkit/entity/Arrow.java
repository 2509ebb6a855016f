// Stand-in for an arrow. No physics runs, so its flight settings are only kept.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.util.Vector;

/**
 * Bukkit's Arrow is an interface whose instances the server creates; this stub is a plain class
 * built directly with new.
 */
public class Arrow extends Projectile {
    public enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public float fallDistance;
    public boolean invulnerable;
    public boolean gravity = true;
    public Vector velocity = new Vector(0, 0, 0);
    public PickupStatus pickupStatus = PickupStatus.ALLOWED;

    public Arrow(Server server, Entity shooter) {
        super(server, EntityType.ARROW, shooter);
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void setPickupStatus(PickupStatus pickupStatus) {
        this.pickupStatus = pickupStatus;
    }
}
