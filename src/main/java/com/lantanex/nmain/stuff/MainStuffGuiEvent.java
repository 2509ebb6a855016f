/*
 * Runs the class selection menu. Any click inside it is cancelled and passed to chooStuff, which
 * saves the chosen class, gives its gifts from MainStuffGiftsConfig and refreshes
 * OnPlayerStuffList. Nmain.qiangzhi marks players who have not finished choosing: closing the menu
 * without a class reopens it a tick later, closing with a class clears the mark, and a marked
 * player who rejoins gets the menu again after 60 ticks.
 */
package com.lantanex.nmain.stuff;

import com.lantanex.nmain.Nmain;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MainStuffGuiEvent implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getInventory().getTitle().equals(MainStuffGui.guiName) == false) {
            return;
        }
        Player p = (Player) event.getWhoClicked();
        chooStuff(p, event.getRawSlot());
        event.setCancelled(true);
    }


    /**
     * 选择职业时
     *
     * @param player 执行选择的玩家
     * @param grid   格子(Grid)
     */
    public void chooStuff(Player player, int grid) {
        if (MainStuffConfig.isExistStuff(player)) {
            player.sendMessage("§5[§4§l系统§5] §c你已经存在职业了,无法重新选择!");
            player.closeInventory();
            return;
        }

        // The mark is set on any click by a player without a class, even on a slot that is not a
        // choice; only onClose removes it, once a class exists.
        Nmain.qiangzhi.put(player.getName(), player.getName());

        if (grid == 10) {
            MainStuffConfig.CreateStuff(player.getName(), "基础剑士");
            MainStuffGiftsConfig.getGritsItems(player, "jianshi");
        }
        if (grid == 13) {
            MainStuffConfig.CreateStuff(player.getName(), "基础弓箭手");
            MainStuffGiftsConfig.getGritsItems(player, "gongjianshou");
        }
        if (grid == 16) {
            MainStuffConfig.CreateStuff(player.getName(), "基础骑士");
            MainStuffGiftsConfig.getGritsItems(player, "qishi");
        }
        if (grid == 10 || grid == 13 || grid == 16) {
            player.sendMessage("§5[§4§l系统§5] §9职业选择成功,祝你一切好运新人!");
            //再次更新数据
            new MainStuffEventModel().joinPlayer(player);
            // Closing fires onClose, which now finds a saved class and clears the qiangzhi mark.
            player.closeInventory();
        }

    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        //物品GUI界面名
        if (event.getInventory().getTitle().equals(MainStuffGui.guiName) == false) {
            return;
        }


        if (MainStuffConfig.isExistStuff((Player) event.getPlayer()) == false) {
            // The menu is reopened one tick later, after the close has finished, and repeats for
            // as long as the player has no class.
            Nmain.nmain.getServer().getScheduler().runTaskLater(Nmain.nmain, new BukkitRunnable() {
                @Override
                public void run() {
                    event.getPlayer().sendMessage("§5[§4§l系统§5] §c您必须选择一个职业。!");
                    Nmain.nmain.mainStuff.mainStuffGui.openGui((Player) event.getPlayer());
                }
            }, 1L);
        } else {
            Nmain.qiangzhi.remove(event.getPlayer().getName());
        }
    }

    @EventHandler
    public void join(PlayerJoinEvent evt) {
        // Waits three seconds (60 ticks) after joining, then reopens the GUI on the main thread for
        // players still online and marked from an earlier session.
        Nmain.nmain.getServer().getScheduler().runTaskLater(Nmain.nmain, () -> {
            Player p = evt.getPlayer();

            if (Nmain.qiangzhi.get(p.getName()) != null) {
                if (!p.isOnline()) {
                    return;
                }
                p.getPlayer().sendMessage("§5[§4§l系统§5] §c上次的意外退出，您必须选择一个职业。!");
                Nmain.nmain.mainStuff.mainStuffGui.openGui(p);
            }
        }, 60L);


    }
}
