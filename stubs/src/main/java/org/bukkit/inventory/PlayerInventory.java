// Stand-in for a player's inventory (41 slots, see EntityEquipment for the numbering).
package org.bukkit.inventory;

public class PlayerInventory extends EntityEquipment {
    public PlayerInventory() {
        super(41, "container.inventory");
    }
}
