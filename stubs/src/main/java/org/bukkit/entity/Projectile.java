// Stand-in for a projectile and who shot it.
package org.bukkit.entity;

import org.bukkit.Server;

public class Projectile extends Entity {
    private Entity shooter;

    public Projectile(Server server, EntityType type, Entity shooter) {
        // Named after the enum constant, such as ARROW, where Bukkit gives the entity type's
        // display name.
        super(server, type.name(), type);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }

    public void setShooter(Entity shooter) {
        this.shooter = shooter;
    }
}
