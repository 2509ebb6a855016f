// Stand-in for an inventory window: numbered slots and a title. getItem hands out the stored stack
// itself, setItem stores a copy, and addItem fills the storage slots as the game does.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final String title;
    /** The slots addItem and firstEmpty use: all of them, or 0-35 of a player's inventory. */
    private final int storage;

    public Inventory(int size, String title) {
        this(size, title, size);
    }

    protected Inventory(int size, String title, int storage) {
        this.items = new ItemStack[size];
        this.title = title;
        this.storage = storage;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < storage; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Tops up similar stacks to 64 first, then fills empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            if (stacks[n] == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            ItemStack rest = stacks[n].clone();
            for (int i = 0; i < storage && rest.getAmount() > 0; i++) {
                if (items[i] != null && items[i].isSimilar(rest) && items[i].getAmount() < 64) {
                    int moved = Math.min(64 - items[i].getAmount(), rest.getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            for (int i = firstEmpty(); i != -1 && rest.getAmount() > 0; i = firstEmpty()) {
                ItemStack part = rest.clone();
                part.setAmount(Math.min(64, rest.getAmount()));
                items[i] = part;
                rest.setAmount(rest.getAmount() - part.getAmount());
            }
            if (rest.getAmount() > 0) {
                left.put(n, rest);
            }
        }
        return left;
    }
}
