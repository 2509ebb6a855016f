// Stand-in for a position in the world; every entity stands at the spawn point facing south.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Vector getDirection() {
        return new Vector(0, 0, 1);
    }
}
