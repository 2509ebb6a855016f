/*
 * Runs a nine-slot chest menu where players queue up to six items from their own inventory and
 * click an anvil to turn each one into a configured reward item. A slot counts as empty only while
 * it holds the placeholder pane named NameSign, and every handler finds free or filled slots by
 * comparing display names against it. OpenGui builds the menu. onClick cancels every click in it
 * and moves items in code: addFJ queues one unit into the first free slot from getItemLoc,
 * clicking a queued slot hands it back, and the anvil runs FJ on slots 0–5. onClose returns
 * whatever is still queued.
 */
package com.lantanex.resolve;

import com.pathosis.API.API;
import com.lantanex.Configuration.PlayerConfig;
import com.lantanex.gem.GemSystem;
import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResolveSystem implements Listener {
  
  /**
   * Both handlers recognise the menu only by this title, so any other inventory with the same
   * title is handled too.
   */
  public static String ResolveGuiName = "§c§l分解系统-请点击背包内需要分解的装备";
  
  /**
   * Expected text before the single colon of a lore line once colour codes are stripped, as in
   * "可以分解:[Name*3]".
   */
  public static String ResolveSign = "可以分解";
  
  /**
   * Display name that marks a placeholder; slots 0–5 holding an item with this name are treated as
   * free.
   */
  public static String NameSign = "§c§l请点击背包内分解的物品";
  
  public Nmain nmain = null;
  
  public ResolveSystem(Nmain nmain) {
    this.nmain = nmain;
  }
  
  /**
   * Builds a new red pane (data value 14) on each call, used both to fill the menu and to reset a
   * slot after its item leaves.
   */
  public ItemStack getC() {
    ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
    ItemMeta iconMeta = icon.getItemMeta();
    iconMeta.setDisplayName(NameSign);
    ArrayList<String> list = new ArrayList<>();
    list.add("§7最多可一次性分解6种物品");
    list.add("§f点击铁砧分解");
    iconMeta.setLore(list);
    icon.setItemMeta(iconMeta);
    return icon;
  }
  
  public ItemStack gettz() {
    ItemStack icon = new ItemStack(Material.ANVIL);
    ItemMeta iconMeta = icon.getItemMeta();
    iconMeta.setDisplayName("§9§l点击分解");
    ArrayList<String> list = new ArrayList<>();
    list.add("§b请确已放入分解物品");
    list.add("§f点击分解");
    iconMeta.setLore(list);
    icon.setItemMeta(iconMeta);
    return icon;
  }
  
  /**
   * All nine slots get a placeholder first, then slot 6 becomes the anvil, so slots 7 and 8 stay
   * as panes that clicks ignore.
   */
  public void OpenGui(Player p) {
    Inventory inv = Bukkit.createInventory(null, 9, ResolveGuiName);
    for (int i = 0; i < 9; i++)
      inv.setItem(i, getC()); 
    inv.setItem(6, gettz());
    p.openInventory(inv);
  }
  
  @EventHandler
  public void onClose(InventoryCloseEvent event) {
    if (!event.getInventory().getTitle().equals(ResolveGuiName))
      return; 
    Inventory inv = event.getInventory();
    if (!inv.getItem(0).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(0)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(0, null);
    } 
    if (!inv.getItem(1).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(1)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(1, null);
    } 
    if (!inv.getItem(2).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(2)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(2, null);
    } 
    if (!inv.getItem(3).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(3)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(3, null);
    } 
    if (!inv.getItem(4).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(4)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(4, null);
    } 
    if (!inv.getItem(5).getItemMeta().getDisplayName().equals(NameSign)) {
      for (ItemStack left : event.getPlayer().getInventory().addItem(inv.getItem(5)).values())
        event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left);
      inv.setItem(5, null);
    } 
  }
  
  @EventHandler
  public void onClick(InventoryClickEvent event) {
    if (!event.getInventory().getTitle().equals(ResolveGuiName))
      return; 
    Player p = (Player)event.getWhoClicked();
    int grid = event.getRawSlot();
    // Cancelling first stops vanilla item movement anywhere in the menu, including the player's
    // own inventory, so only the code below moves items.
    event.setCancelled(true);
    int loc = 0;
    // With no queued item the anvil only sends a hint; otherwise FJ runs on slots 0 to 5 in order,
    // and each slot succeeds or fails on its own.
    if (grid == 6) {
      Inventory inv = event.getInventory();
      if (inv.getItem(0).getItemMeta().getDisplayName().equals(NameSign) && inv.getItem(1).getItemMeta().getDisplayName().equals(NameSign) && inv
        .getItem(2).getItemMeta().getDisplayName().equals(NameSign) && inv.getItem(3).getItemMeta().getDisplayName().equals(NameSign) && inv
        .getItem(4).getItemMeta().getDisplayName().equals(NameSign) && inv.getItem(5).getItemMeta().getDisplayName().equals(NameSign)) {
        p.sendMessage("§5[§4§l分解§5]: §5请在背包内点击可分解物品，放入至分解器！最少放入一件");
        return;
      } 
      FJ(inv, p, 0);
      FJ(inv, p, 1);
      FJ(inv, p, 2);
      FJ(inv, p, 3);
      FJ(inv, p, 4);
      FJ(inv, p, 5);
    } else if (grid >= 0 && grid <= 5 && !event.getInventory().getItem(grid).getItemMeta().getDisplayName().equals(NameSign)) {
      // Clicking a queued item returns it, or drops it when the inventory is full, and puts a
      // placeholder back in its slot.
      for (ItemStack left : p.getInventory().addItem(event.getInventory().getItem(grid)).values())
        p.getWorld().dropItem(p.getLocation(), left);
      event.getInventory().setItem(grid, getC());
      p.sendMessage("§5[§4§l分解§5]: §5你已取消一件分解物品！");
    } else if (grid >= 9 && grid <= 44) {
      // Raw slots 9–35 are the main player inventory with the same index; 36–44 are the hotbar, so
      // raw slot 40 maps to index 4.
      if (grid >= 9 && grid <= 35) {
        loc = grid;
      } else if (grid > 35 && grid <= 44) {
        loc = grid - 36;
      } 
      addFJ(event.getInventory(), p, loc);
    } 
  }
  
  public void FJ(Inventory inv, Player p, int loc) {
    if (inv.getItem(loc).getItemMeta().getDisplayName().equals(NameSign))
      return; 
    ItemStack item = inv.getItem(loc);
    if (GemSystem.isNull(item)) {
      p.sendMessage("§5[§4§l分解§5]: §a请点击背包内可分解物品！");
      return;
    } 
    List<String> listlore = item.getItemMeta().getLore();
    String Name = null;
    int ItemAmount = -1;
    // The first lore line shaped like "可以分解:[Gem*3]" wins: brackets are stripped, and the split on
    // "*" gives Name "Gem" and amount 3. Lines with a second colon are skipped.
    for (String s : listlore) {
      String lore = ItemDeal.removeColour(s);
      String[] loreSp = lore.split(":");
      if (loreSp.length != 2 || !loreSp[0].equals(ResolveSign))
        continue; 
      String Mc = loreSp[1].replace("[", "").replace("]", "");
      String[] amount = Mc.split("\\*");
      if (amount.length == 2) {
        Name = amount[0];
        ItemAmount = Integer.parseInt(amount[1]);
        break;
      } 
    } 
    // An item whose reward is not configured stays queued.
    if (Name == null || ItemAmount == -1 || nmain.getConfig().getItemStack("Resolve." + Name) == null) {
      p.sendMessage("§5[§4§l分解§5]: §4分解位置:" + (loc + 1) + "物品无法分解！");
      return;
    } 
    // The slot is reset before the reward is built, so the queued item is consumed as soon as
    // it parses and has a reward.
    inv.setItem(loc, getC());
    ItemStack hx = nmain.getConfig().getItemStack("Resolve." + Name);
    // Bonus tiers come from the level for the player's name, truncated by the int cast: a base of
    // 7 gives 8 at level 1 (8.4) and 10 at level 2 (10.5), and any other level besides 1–4 gives
    // the base amount.
    int j = API.getGhLevel(p.getName());
    if (j == 1) {
      p.sendMessage("§c[§4§l分解§c]: §f因为你是1级工会，额外获得了百分之20的分解材料");
      hx.setAmount((int)(ItemAmount + ItemAmount * 0.2D));
    } else if (j == 2) {
      p.sendMessage("§c[§4§l分解§c]: §f因为你是2级工会，额外获得了百分之50的分解材料");
      hx.setAmount((int)(ItemAmount + ItemAmount * 0.5D));
    } else if (j == 3) {
      p.sendMessage("§c[§4§l分解§c]: §f因为你是3级工会，额外获得了百分之70的分解材料");
      hx.setAmount((int)(ItemAmount + ItemAmount * 0.7D));
    } else if (j == 4) {
      p.sendMessage("§c[§4§l分解§c]: §f因为你是4级工会，额外获得了百分之100的分解材料");
      hx.setAmount(2 * ItemAmount);
    } else {
      hx.setAmount(ItemAmount);
    } 
    p.sendMessage("§5[§4§l分解§5]: §6分解位置:" + (loc + 1) + "成功分解，物品[" + hx.getItemMeta().getDisplayName() + "]*" + hx
        .getAmount() + "§6已添加至背包");
    // The logged amount is the base ItemAmount from the lore, not the amount after the bonus.
    PlayerConfig.unbindData(p.getName(), ItemDeal.removeColour(item.getItemMeta().getDisplayName()), 
        ItemDeal.removeColour(hx.getItemMeta().getDisplayName()), ItemAmount);
    for (ItemStack left : p.getInventory().addItem(hx).values())
      p.getWorld().dropItem(p.getLocation(), left);
  }
  
  /**
   * Reads the clicked player-inventory slot and moves one unit into the menu when its lore names a
   * reward. Whether the config holds that reward is checked later, by FJ.
   */
  public void addFJ(Inventory inv, Player p, int loc) {
    ItemStack item = p.getInventory().getItem(loc);
    if (GemSystem.isNull(item)) {
      p.sendMessage("§5[§4§l分解§5]: §a请点击背包内可分解物品！");
      return;
    } 
    List<String> listlore = item.getItemMeta().getLore();
    String Name = null;
    int ItemAmount = -1;
    // 没有 lore 的物品视为不可分解
    if (listlore != null)
    for (String s : listlore) {
      String lore = ItemDeal.removeColour(s);
      String[] loreSp = lore.split(":");
      if (loreSp.length != 2 || !loreSp[0].equals(ResolveSign))
        continue; 
      String Mc = loreSp[1].replace("[", "").replace("]", "");
      String[] amount = Mc.split("\\*");
      if (amount.length == 2) {
        Name = amount[0];
        ItemAmount = Integer.parseInt(amount[1]);
        break;
      } 
    } 
    if (Name == null || ItemAmount == -1) {
      p.sendMessage("§5[§4§l分解§5]: -1§a请点击背包内可分解物品！");
      return;
    } 
    int ItemLocNull = getItemLoc(inv);
    if (ItemLocNull == -1) {
      p.sendMessage("§5[§4§l分解§5]: §a分解器已满，无法继续添加，请点击分解再添加！");
      return;
    } 
    // Only a single unit is queued: a stack of 5 leaves 4 behind, while a stack of 1 clears the
    // player's slot.
    ItemStack clItem = item.clone();
    clItem.setAmount(1);
    if (item.getAmount() == 1) {
      p.getInventory().setItem(loc, null);
    } else {
      item.setAmount(item.getAmount() - 1);
    } 
    inv.setItem(ItemLocNull, clItem);
    p.sendMessage("§5[§4§l分解§5]: §a添加成功");
  }
  
  /**
   * Returns the lowest free slot from 0 to 5, or -1 once all six hold queued items.
   */
  public int getItemLoc(Inventory inv) {
    if (inv.getItem(0).getItemMeta().getDisplayName().equals(NameSign))
      return 0; 
    if (inv.getItem(1).getItemMeta().getDisplayName().equals(NameSign))
      return 1; 
    if (inv.getItem(2).getItemMeta().getDisplayName().equals(NameSign))
      return 2; 
    if (inv.getItem(3).getItemMeta().getDisplayName().equals(NameSign))
      return 3; 
    if (inv.getItem(4).getItemMeta().getDisplayName().equals(NameSign))
      return 4; 
    if (inv.getItem(5).getItemMeta().getDisplayName().equals(NameSign))
      return 5; 
    return -1;
  }
}
