/*
 * Adjusts entity damage events where a monster is involved. npcPVPcont raises the damage of a hit
 * that a player makes on a non-player, either directly or with an arrow the player shot. The extra
 * damage comes from the player's PlayerProperty, and a critical bonus may be added.
 * PlayerPvpNpcCont handles hits on a player that MainStuffEvent does not claim. It rolls the
 * victim's dodge chance, then reduces the damage by strength and armour.
 */
package com.lantanex.nmain.monster;

import com.lantanex.nmain.DamageListener;
import com.lantanex.nmain.PlayerInfoMapC;
import com.lantanex.nmain.PlayerProperty;
import com.lantanex.nmain.stuff.MainStuffEvent;
import com.lantanex.resolve.Utils;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * 生物模式-怪物
 */
public class NpcModeMonster {
    /**
     * 玩家攻击怪物事件
     * @param evt P对M
     */
    public static void npcPVPcont(EntityDamageByEntityEvent evt) {

        // i counts the matching conditions. It reaches exactly 2 only for a player's melee hit or
        // player-shot arrow landing on a non-player. Player-on-player hits reach 1, and non-player
        // damagers reach at most 1.
        int i=0;
        //伤害：弓箭
        if (evt.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) evt.getDamager();
            if (arrow.getShooter() instanceof Player) {
                i++;
            }
        }
        //伤害：攻击
        if (evt.getDamager() instanceof Player) {
            i++;
        }
        //判断被攻击者不是玩家
        if (!(evt.getEntity() instanceof Player)) {
            i++;
        }
        // Because i is exactly 2 here, the damager is either a Player or an Arrow with a Player
        // shooter, so the casts below hold.
        if (i!=2){
            return;
        }

        Player damagerPlayer=null;
        if (evt.getDamager() instanceof Player) {
            damagerPlayer = (Player) evt.getDamager();
        }else {
            Arrow arrow=(Arrow)evt.getDamager();
            damagerPlayer = (Player) arrow.getShooter();
        }
        PlayerProperty damagerPlayerpp = PlayerInfoMapC.get(damagerPlayer.getName());
        //攻击伤害属性提取
        double Damage=DamageListener.getBasicsDamage(damagerPlayerpp);
        //弓箭伤害暴减判定
        if (!(evt.getDamager() instanceof Arrow)){
            ItemStack itemstack = damagerPlayer.getItemInHand();
            if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null || itemstack.getItemMeta().getLore().size()<2){

            }else {
                String lores=itemstack.getItemMeta().getLore().get(0);
                String lores2=itemstack.getItemMeta().getLore().get(1);
                if (lores.contains("弓箭")){
                    Damage=Damage/3;
                }else if (lores2.contains("弓箭") ){
                    Damage=Damage/3;
                }
            }
        }
        //设定暴击伤害
        double CriticalDamage=DamageListener.getCriticalDamage(Damage,damagerPlayerpp);
        // A return of -1 is treated as no critical hit. Otherwise the bonus is added, and the
        // message shows the new total, for example 10 + 5 = 15.
        if (CriticalDamage!=-1){
            Damage=Damage+CriticalDamage;
            damagerPlayer.sendMessage("§5[§4§l信息§5] §a你触发了暴击伤害:§f§l"+Utils.toStr(Damage));
        }
        //吸血判定
        DamageListener.VampireSkills(damagerPlayer);
        // The computed value is added on top of the event's own damage, so 6 + 15 gives 21.
        evt.setDamage(evt.getDamage()+Damage);
    }

    /**
     * 怪物攻击玩家事件
     * @param evt M对P
     */
    public static void PlayerPvpNpcCont(EntityDamageByEntityEvent evt) {
        // Hits by players and their arrows are skipped; DamageListener deals with them.
        if (MainStuffEvent.get(evt) != null) {
            return;
        }
        //被攻击者须为玩家
        if (!(evt.getEntity() instanceof Player)) {
            return;
        }
        Player bruisePlayer=(Player)evt.getEntity();
        PlayerProperty bruisePlayerpp = PlayerInfoMapC.get(bruisePlayer.getName());
        // The threshold 1 + random*100 lies in [1, 101). A dodge of 25 succeeds when random ≤
        // 0.24, a chance of about 24%. A dodge of 0 never succeeds.
        if(bruisePlayerpp.getDodge()>=1+(Math.random()*100)){
            bruisePlayer.sendMessage("§5[§4§l信息§5] §a闪避触发，无视了对方的攻击");
            evt.setCancelled(true);
            return;
        }else{
            double Damage=evt.getDamage()-bruisePlayerpp.getStrength();
            // Armour removes armour/500 of what is left after strength. For example, 20 damage
            // with strength 4 leaves 16, and armour 100 removes 3.2, giving 12.8. Armour of 500 or
            // more brings the damage to 0.
            Damage=Damage-(Damage*bruisePlayerpp.getArmour())/500;
            if(Damage<=0){Damage=0;}//伤害不低于0
            evt.setDamage(Damage);
        }
    }
}
