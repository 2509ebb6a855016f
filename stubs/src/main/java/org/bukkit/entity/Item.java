// Stand-in for an item lying in the world.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Server server, ItemStack stack) {
        super(server, stack.getType().name(), EntityType.DROPPED_ITEM);
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
