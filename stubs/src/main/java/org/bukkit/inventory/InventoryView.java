// Stand-in for an open window: the top inventory above the player's own. Raw slots count the top
// slots first, then main 9-35, then hotbar 0-8; in the player's own view (top: the 2x2 crafting
// grid, size 5) raw 5-8 are helmet to boots and 45 the off hand.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isOwn() {
        return top.getTitle().equals("container.crafting");
    }

    public int countSlots() {
        return isOwn() ? 46 : top.getSize() + 36;
    }

    public Inventory inventoryAt(int rawSlot) {
        return rawSlot < top.getSize() ? top : player.getInventory();
    }

    public int slotAt(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        if (isOwn()) {
            return rawSlot <= 8 ? 44 - rawSlot : rawSlot == 45 ? 40 : rawSlot >= 36 ? rawSlot - 36 : rawSlot;
        }
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }

    public ItemStack getItem(int rawSlot) {
        return rawSlot < 0 ? null : inventoryAt(rawSlot).getItem(slotAt(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        inventoryAt(rawSlot).setItem(slotAt(rawSlot), item);
    }
}
