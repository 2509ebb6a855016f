// Stand-in for an online player: op flag, permissions, health, walk speed, food, level, potion
// effects, the inventory, the open window and the cursor. Messages and titles are printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity {
    public boolean op;
    public final Set<String> permissions = new HashSet<>();
    public int level;
    private float walkSpeed = 0.2f;
    private int foodLevel = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView = new InventoryView(new Inventory(5, "container.crafting"), this);
    private InventoryView view = ownView;
    public ItemStack cursor;

    public Player(Server server, String name) {
        super(server, name, EntityType.PLAYER);
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOnline() {
        return server.online.containsKey(getName());
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + getName() + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + getName() + " title] " + title + " | " + subtitle);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /** The client is not modelled, so there is nothing to resend. */
    public void updateInventory() {
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float value) {
        if (value < -1 || value > 1) {
            throw new IllegalArgumentException(value + " is too high");
        }
        walkSpeed = value;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public int getLevel() {
        return level;
    }

    /** Like Bukkit, an effect of a type the player already has is not replaced. */
    public boolean addPotionEffect(PotionEffect effect) {
        if (effects.containsKey(effect.getType())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** A window other than the player's own is closed first, firing its close event; a player who has left gets none. */
    public InventoryView openInventory(Inventory inventory) {
        if (!isOnline()) {
            return null;
        }
        if (view != ownView) {
            closeInventory();
        }
        view = new InventoryView(inventory, this);
        server.print("[" + getName() + " window] " + inventory.getTitle());
        return view;
    }

    /** Fires the close event; an item left on the cursor falls to the ground. */
    public void closeInventory() {
        InventoryView closing = view;
        view = ownView;
        server.print("[" + getName() + " window] closed " + closing.getTopInventory().getTitle());
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (cursor != null) {
            getWorld().dropItem(getLocation(), cursor);
            cursor = null;
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        server.print("[world] " + getName() + " launched an arrow");
        return projectile.cast(new Arrow(server, this));
    }
}
