// Stand-in for Bukkit's PlayerItemDamageEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemDamageEvent extends PlayerEvent {
    private final ItemStack item;

    /**
     * Carries no damage amount, unlike Bukkit's getDamage and setDamage.
     */
    public PlayerItemDamageEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
