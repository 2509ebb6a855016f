// Stand-in for a hostile mob; its equipment is laid out like a player's inventory.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.inventory.EntityEquipment;

public class Monster extends Entity {
    private final EntityEquipment equipment = new EntityEquipment(41, "equipment");

    public Monster(Server server, String name, EntityType type) {
        super(server, name, type);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }
}
