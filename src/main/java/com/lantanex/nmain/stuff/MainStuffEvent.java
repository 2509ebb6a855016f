/*
 * Blocks use of items whose lore limits them to a class ("stuff") the player does not have. A lore
 * line reading 使用限制:<name> after colour removal names the required class, which is compared with
 * the player's class in MainStuff.OnPlayerStuffList; join and quit fill and clear that map through
 * MainStuffEventModel. Attacks, interactions and placing an item into armour or off-hand slots are
 * cancelled when isCanItemStack fails. determineClose re-checks the worn slots a tick after an
 * inventory closes and moves disallowed items back into the inventory or onto the ground. The
 * chain is isCanItemStack → isCanFinal → limitLore and isCan, which compares the basis class and
 * then the level.
 */
package com.lantanex.nmain.stuff;

import com.lantanex.nmain.ItemDeal;
import com.lantanex.nmain.Nmain;
import com.lantanex.nmain.PlayerInfoMapC;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MainStuffEvent implements Listener {

    /**
     * Created in the constructor; the join and quit handlers go through it to add or drop the
     * player's entry in MainStuff.OnPlayerStuffList, which every item check reads.
     */
    public MainStuffEventModel mainStuffEventModel = null;
    public Nmain nmain;

    public MainStuffEvent(Nmain nmain) {
        this.nmain = nmain;
        mainStuffEventModel = new MainStuffEventModel();
    }

    /**
     * 返回是否有空
     */
    public static boolean isEmpty(Player p) {

        // Checks slots 0 through 34 and returns true at the first null slot, meaning a free place
        // exists; determineClose uses this to choose between returning a removed item to the
        // inventory or dropping it.
        PlayerInventory playerInventory = p.getInventory();
        for (int i = 0; i < 35; i++) {

            if (playerInventory.getItem(i) == null) {
                return true;
            }

        }
        return false;
    }

    /**
     * 得到玩家来源
     */
    public static Player get(EntityDamageByEntityEvent e) {
        Player p = null;
        // An arrow counts as its shooter when a player fired it; a direct player hit is checked
        // next, and any other damager, including arrows from mobs, leaves the result null.
        if (e.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getDamager();
            if (arrow.getShooter() instanceof Player) {
                p = (Player) arrow.getShooter();
            }
        }
        if (e.getDamager() instanceof Player) {
            p = (Player) e.getDamager();
        }
        return p;
    }

    /**
     * 玩家进入时设置玩家职业
     */
    @EventHandler
    public void join(PlayerJoinEvent evt) {
        mainStuffEventModel.joinPlayer(evt.getPlayer());
    }

    @EventHandler
    public void join(PlayerQuitEvent evt) {
        Player p = evt.getPlayer();
        if (p != null)
            mainStuffEventModel.QuitPlayer(p);
    }

    @EventHandler
    public void determine(EntityDamageByEntityEvent e) {
        //攻击者不是玩家则不处理
        Player damagerPlayer = get(e);
        if (damagerPlayer == null) {
            return;
        }

        //判断手持的物品
        ItemStack itemstack = damagerPlayer.getItemInHand();
        // Main hand and off-hand are checked separately with messages on, so one blocked attack
        // can send a message from each check plus the extra off-hand notice below.
        if (!isCanItemStack(damagerPlayer, itemstack, true)) {
            e.setCancelled(true);
        }

        //判断副手
        ItemStack offhandItem = damagerPlayer.getInventory().getItemInOffHand();
        if (!isCanItemStack(damagerPlayer, offhandItem, true)) {
            e.setCancelled(true);
            damagerPlayer.sendMessage("§5[§4§l系统§5] §c职业不同,无法使用这个副手武器!");
        }


    }

    /**
     * 交互时判断手中物品能否使用
     */
    @EventHandler
    public void determineRight(PlayerInteractEvent e) {

        // Physical actions such as stepping on pressure plates are ignored; a null item passes
        // isCanItemStack, so empty-hand clicks are not cancelled.
        if (e.getAction() == Action.PHYSICAL) {
            return;
        }
        Player player = e.getPlayer();
        ItemStack itemstack = e.getItem();
        if (!isCanItemStack(player, itemstack, true)) {
            e.setCancelled(true);
        }
    }

    /**
     * 监听向装备栏与副手放入物品
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void determineWear(InventoryClickEvent e) {
        // Only the player's own inventory view is handled, recognised by the title
        // container.crafting. In that view raw slots 5 to 8 are the armour slots and 45 is the
        // off-hand, and the item checked is the one on the cursor being placed.
        if (!e.getInventory().getTitle().equals("container.crafting")) {
            return;
        }
        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();
        if (slot == 5 || slot == 6 || slot == 7 || slot == 8 || slot == 45) {
            ItemStack it = e.getCursor();
            if (!isCanItemStack(p, it, true)) {
                e.setCancelled(true);
            }
        }
    }

    public void determineClose(InventoryCloseEvent e) {
        try {
            //首先得判断是否可以使用
            Player player = (Player) e.getPlayer();

            // Runs one tick after the close, off the main thread, reading slots 36 to 40 of the
            // player inventory (four armour slots and the off-hand); every change to the inventory
            // or health is handed back to the main thread with runTask.
            Bukkit.getScheduler().runTaskLaterAsynchronously(Nmain.getInst(), new Runnable() {
                List<Integer> slot = Arrays.asList(36, 37, 38, 39, 40);

                @Override
                public void run() {
                    try {
                        for (int s : slot) {
                            if (!isCanItemStack(player, player.getInventory().getItem(s), true)) {
                                //开始掉落
                                ItemStack itemStack = new ItemStack((player.getInventory().getItem(s)));
                                if (isEmpty(player)) {
                                    // After the item moves, player properties are recalculated and
                                    // max health is set to 20 plus the Health value stored in
                                    // PlayerInfoMapC for this player.
                                    Bukkit.getScheduler().runTask(Nmain.getInst(), () -> {
                                        player.getInventory().setItem(s, null);
                                        player.getInventory().addItem(itemStack);
                                        //重新计算玩家属性
                                        nmain.eventdeal.getPlayerProperty(player);
                                        //设置玩家血量
                                        e.getPlayer().setMaxHealth(20.0 + PlayerInfoMapC.get(e.getPlayer().getName()).Health);
                                    });

                                } else {
                                    Bukkit.getScheduler().runTask(Nmain.getInst(), () -> {
                                        try {
                                            player.getInventory().setItem(s, null);
                                            player.getWorld().dropItem(player.getLocation(), itemStack);
                                            //重新计算玩家属性
                                            nmain.eventdeal.getPlayerProperty(player);
                                            //设置玩家血量
                                            e.getPlayer().setMaxHealth(20.0 + PlayerInfoMapC.get(e.getPlayer().getName()).Health);
                                            player.sendMessage("§5[§4§l系统§5] §c背包已满,无法使用的装备已放在脚下!! 请记得捡取");
                                        } catch (Throwable e4) {
                                            e4.printStackTrace();
                                        }

                                    });

                                }

                            }
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }


                }
            }, 1L);


        } catch (Exception e1) {
        }

    }

    /**
     * 判断物品能否使用
     *
     * @param itemstack 需要判断的ItemStack
     */
    public boolean isCanItemStack(Player player, ItemStack itemstack, boolean prMessage) {
        // Items with no meta or no lore lines are always usable.
        if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null || itemstack.getItemMeta().getLore().size() < 1) {
            return true;
        }
        int size = itemstack.getItemMeta().getLore().size();
        if (size == 0) {
            return true;
        }
        String playerStuffName = MainStuff.OnPlayerStuffList.get(player.getName());
        // Every lore line must pass: the one-line, two-line and loop branches give the same result
        // and stop at the first failing line, so only that line's message is sent. A line without
        // a restriction gets null from limitLore and passes.
        if (size == 1) {
            String lores = itemstack.getItemMeta().getLore().get(0);
            return isCanFinal(lores, playerStuffName, player, prMessage);
        } else if (size == 2) {
            String lores = itemstack.getItemMeta().getLore().get(0);
            String lores2 = itemstack.getItemMeta().getLore().get(1);
            boolean boo = isCanFinal(lores, playerStuffName, player, prMessage);
            if (boo) {
                return isCanFinal(lores2, playerStuffName, player, prMessage);
            } else {
                return boo;
            }
        } else {
            for (String ccs : itemstack.getItemMeta().getLore()) {
                boolean dd = isCanFinal(ccs, playerStuffName, player, prMessage);
                if (!dd) {
                    return dd;
                }
            }
            return true;
        }

    }

    //得到最终是否能使用
    public boolean isCanFinal(String lores, String playerStuffName, Player player, boolean prMessage) {
        String limitStuffName = limitLore(lores);
        if (limitStuffName == null) {
            return true;
        }
        return isCan(limitStuffName, playerStuffName, player, prMessage);
    }

    //是否能使用
    public boolean isCan(String limitStuff, String PlayerStuff, Player player, boolean prMessage) {

        // A restriction naming a class absent from MainStuffList.StuffList is ignored, so the item
        // stays usable.
        if (MainStuffList.StuffList.get(limitStuff) == null) {
            return true;
        }
        EntityStuff entityStuffLimit = MainStuffList.StuffList.get(limitStuff);
        EntityStuff entityStuffPlayer = MainStuffList.StuffList.get(PlayerStuff);
        if (entityStuffLimit == null) {
            return true;
        }
        // Both classes must share the same basis class, and then the player's level must be at
        // least the required level; equal levels pass. Example: required level 2 and player level
        // 1 on the same basis returns false with the level message.
        if (!entityStuffLimit.getBasisStuff().equals(entityStuffPlayer.getBasisStuff())) {
            if (prMessage) {
                player.sendMessage("§5[§4§l系统§5] §c职业不同,无法使用!只有§6" + entityStuffLimit.getStuffName() + "§c或以上才可使用");
            }
            return false;
        } else {
            if (entityStuffPlayer.getStuffLevel() < entityStuffLimit.getStuffLevel()) {
                if (prMessage) {
                    player.sendMessage("§5[§4§l系统§5] §c职业不足,无法使用!你为§6" + entityStuffPlayer.getStuffName() + "§c不足§6" + entityStuffLimit.getStuffName() + "§c");
                }
                return false;
            }
        }

        return true;
    }

    /**
     * 识别职业使用限制
     *
     * @param lore 需要识别的lore
     */
    public String limitLore(String lore) {
        // Colour codes are removed before splitting on colons, and only the first two parts
        // matter: 使用限制:A:B gives A, a line without a colon gives null, and 使用限制: alone also gives
        // null because split drops the trailing empty part.
        String noLore = ItemDeal.removeColour(lore);
        String[] noSpli = noLore.split(":");
        if (noSpli.length <= 1) {
            return null;
        }
        if (noSpli[0].equals("使用限制")) {
            return noSpli[1];
        }
        return null;
    }


}
