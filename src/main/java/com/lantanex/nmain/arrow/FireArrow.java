package com.lantanex.nmain.arrow;

import com.lantanex.nmain.ItemDeal;

import java.util.HashMap;

import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fires a fast arrow on right-click in air when a main-hand lore line matches the marker text. lastShot
 * holds each player's last shot time in ms, keyed by name.
 */
public class FireArrow implements Listener {

    //冷却时间记录
    public static HashMap<String,Long> lastShot = new HashMap<>();
    //提示记录
    public static HashMap<String,String> ts = new HashMap<>();

    @EventHandler
    //手持武器（右键）
    public void onPlayerInteract(PlayerInteractEvent event) {

        if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
            Player player = event.getPlayer();
            ItemStack item = player.getInventory().getItemInMainHand();
            if (item == null || item.getItemMeta() == null || item.getItemMeta().getLore() == null) {
                return;
            }
            // Items with fewer than six lore lines are ignored, but only the first five lines are
            // searched for the marker.
            if (item.getItemMeta().getLore().size() < 6) {
                return;
            }
            //单手特殊武器处理
            for (int i = 0; i < 5; i++) {
                String lore=item.getItemMeta().getLore().get(i);
                String unclore= ItemDeal.removeColour(lore);
                // The marker must match exactly once ItemDeal.removeColour has run on the line.
                if (unclore.equals("“右键可发射一枚快速弓箭，冷却0.1秒“")){
                    //固定射速处理
                    long now=System.currentTimeMillis();
                    // With no lastShot entry the player has never fired, so the first shot has no
                    // cooldown.
                    if (lastShot.get(player.getName())==null){
                        fire(player);
                        return;
                    }
                    long last=lastShot.get(player.getName());
                    // The real window is 165 ms, counted inclusively, even though the text says
                    // 0.1 s.
                    if (now - last <=165){
                        // The warning is skipped while ts holds an entry for the player.
                        if (ts.get(player.getName()) == null) {
                            player.sendMessage("§8[§4§l警告§8]§e 冷却时间未到，射速过快，请等待0.1秒！");
                        }
                        return;
                    }else {
                        fire(player);
                        return;
                    }
                }
            }
        }
    }

    //射箭处理
    public void fire(Player player){
        // The fire time is written to lastShot at the end, so the cooldown counts from this shot.
        player.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.0F, 1.0F);
        //发射箭矢
        Arrow arrow = player.launchProjectile(Arrow.class);
        //射手
        arrow.setShooter(player.getPlayer());
        //下落距离
        arrow.setFallDistance(0.1F);
        //可被伤害
        arrow.setInvulnerable(false);
        //重力开启
        arrow.setGravity(true);
        //速度设定
        arrow.setVelocity(player.getEyeLocation().getDirection().multiply(1.65F));
        //不可收集
        arrow.setPickupStatus(Arrow.PickupStatus.DISALLOWED);
        //重定冷却
        lastShot.put(player.getName(),System.currentTimeMillis());
    }
}
