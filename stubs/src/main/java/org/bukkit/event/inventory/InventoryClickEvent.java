// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the open window (-999 is
// outside it). getInventory is the window's top inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final int hotbarButton;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, int hotbarButton) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.hotbarButton = hotbarButton;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    /**
     * Only SHIFT_LEFT counts, since this stub has no SHIFT_RIGHT; Bukkit's counts both shift
     * clicks.
     */
    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT;
    }

    /**
     * Returns whatever the constructor got; Bukkit gives -1 unless the click is NUMBER_KEY.
     */
    public int getHotbarButton() {
        return hotbarButton;
    }

    public ItemStack getCurrentItem() {
        return view.getItem(rawSlot);
    }

    public ItemStack getCursor() {
        return view.getPlayer().cursor;
    }
}
