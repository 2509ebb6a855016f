// Stand-in for an item stack: material, amount, durability (damage or data value) and meta.
// serialize/deserialize turn it into the tagged map that configuration files keep.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.durability);
        setItemMeta(stack.meta);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** A copy of the meta; null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new LinkedHashMap<>() : new LinkedHashMap<>(meta.getEnchants());
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (meta == null) {
            meta = new ItemMeta();
        }
        meta.getEnchants().put(enchantment, level);
    }

    public int removeEnchantment(Enchantment enchantment) {
        Integer level = meta == null ? null : meta.getEnchants().remove(enchantment);
        return level == null ? 0 : level;
    }

    /** Equal in everything but the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability
                && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    /**
     * Unlike Bukkit, which leaves out amount 1 and damage 0 and nests name, lore and enchantments
     * under a meta entry, this writes amount and damage always, puts the meta fields flat, and
     * adds the == key itself.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        if (meta != null && meta.getDisplayName() != null) {
            map.put("name", meta.getDisplayName());
        }
        if (meta != null && meta.getLore() != null) {
            map.put("lore", meta.getLore());
        }
        if (meta != null && !meta.getEnchants().isEmpty()) {
            Map<String, Object> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
            map.put("enchants", enchants);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<?, ?> map) {
        // Bukkit defaults a missing amount to 1 and damage to 0; here either missing key throws a
        // NullPointerException.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue(),
                ((Number) map.get("damage")).shortValue());
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName((String) map.get("name"));
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("enchants") != null) {
            ((Map<String, Number>) map.get("enchants")).forEach((name, level) -> meta.getEnchants().put(Enchantment.getByName(name), level.intValue()));
        }
        item.setItemMeta(meta);
        return item;
    }
}
