// Stand-in for an entity of the world: a name, a type and health. Only players hear messages.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {
    protected final Server server;
    private final String name;
    private final EntityType type;
    private double health = 20;
    private double maxHealth = 20;

    public Entity(Server server, String name, EntityType type) {
        this.server = server;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public EntityType getType() {
        return type;
    }

    public boolean isOp() {
        return false;
    }

    public void sendMessage(String message) {
    }

    public World getWorld() {
        return server.world;
    }

    public Location getLocation() {
        return new Location(getWorld());
    }

    public Location getEyeLocation() {
        return getLocation();
    }

    public double getHealth() {
        return health;
    }

    /** Refuses health outside 0 to the maximum, as Bukkit does. */
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /** Lowering the maximum below the current health lowers the health with it. */
    public void setMaxHealth(double maxHealth) {
        if (maxHealth <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }
}
