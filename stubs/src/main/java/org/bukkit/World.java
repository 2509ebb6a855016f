// Stand-in for a world: it only keeps the items lying on the ground.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    public final List<Item> items = new CopyOnWriteArrayList<>();
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item dropped = new Item(server, item.clone());
        items.add(dropped);
        return dropped;
    }
}
