/*
 * Bukkit listener that binds lore-marked items to their user and keeps each player's derived
 * stats, walk speed, food and health in step with what they hold and wear. Most stat refreshes go
 * through getPlayerProperty. It clears the player's PlayerInfoMapC entry and feeds the hand, armor
 * and off-hand items back to ItemDeal, after which the handler sets max health to 20 plus the
 * rebuilt Health. Static maps carry state between handlers: lPlayer marks a player from an
 * inventory click until a successful close, pickPlayer marks a pickup until the next slot change,
 * and FoodPlayer counts timer periods that gate hunger loss.
 */
package com.lantanex.nmain;

import com.lantanex.nmain.stuff.MainStuffEvent;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EventDeal implements Listener {
	/**
	 * Player name to a pending marker, put by changeCConPlayerHand and removed by its polling
	 * thread once the refresh has run.
	 */
	public static HashMap<String, String>wjqh = new HashMap<String, String>();
	
	public Nmain nmain;
	public EventDeal(Nmain nmain) {
		this.nmain = nmain;
		// This instance serves the class checks in drop, slot-change and rebuild paths, while
		// backpack goes through nmain.mainStuff.mainStuffEvent instead.
		mainStuffEvent = new MainStuffEvent(nmain);
	}
	public MainStuffEvent mainStuffEvent;

	// bind an unbound item whose lore matches the given trigger line
	public static void changeItem(ItemStack it,Player p,String pd) {
		if (it == null||it.getItemMeta()==null||it.getItemMeta().getLore()==null) {
			return;
		}
		// i tracks the position of each lore line so a matching line can be replaced by index in a
		// freshly fetched lore list. Every matching line is replaced, and each match sends its own
		// message.
		int i = 0;
		for (String lore : it.getItemMeta().getLore()) {
			String unclore = ItemDeal.removeColour(lore);
			if (unclore.equals(pd)) {
				ItemMeta meta = it.getItemMeta();
				List<String> lr = meta.getLore(); // 先获取原来的
				lr.set(i, "§e已绑定"); // 再进行修改
				meta.setLore(lr); // 再保存回去
				it.setItemMeta(meta);
				p.sendMessage("§c[§4§l系统§c] 你穿戴了一件未绑定的装备，已改为绑定");
			}
			i++;
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void BlockBreakaPlayerEvent(BlockBreakEvent e) {
		if (e.isCancelled()) {
			return;
		}
		// Only the held item is considered, and the lore check here repeats the one changeItem
		// does itself.
		ItemStack it = e.getPlayer().getItemInHand();
		if (it == null||it.getItemMeta()==null||it.getItemMeta().getLore()==null) {
			return;
		}
		changeItem(it, e.getPlayer(), "未绑定-攻击后绑定");

		return;
	}

	//move change speed
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		PlayerProperty pp = PlayerInfoMapC.get(p.getName());
		if (pp == null) {
			return;
		}
		double ca = pp.getSpeed();
		// The speed stat ca maps to walk speed (20 + ca/30)/100. For example, ca 300 gives
		// (20+10)/100 = 0.3, and from ca 2400 on the result reaches 1 and is capped there. A stat
		// of zero or less restores the default 0.2.
		if (ca <= 0) {
			p.setWalkSpeed(0.2f);
		} else {
			float speed = (float) ((20 + (ca / 30.0)) / 100.0);
			if (speed > 1) {
				speed = 1;
			}
			// The value is only written when it differs, since this runs on every move.
			if (p.getWalkSpeed() != speed) {
				p.setWalkSpeed(speed);
			}
		}
	}
	//===============================================
	//not lose food
	@EventHandler 
	public void on(FoodLevelChangeEvent e){
		Player p = (Player) e.getEntity();	
		// Only a drop in food is gated, and gains pass unchanged. The drop is undone by keeping
		// the current level until the player's FoodPlayer counter reaches 15. HealthRegenFix
		// raises that counter by one every 100 ticks while the player is hurt and fed above 10, so
		// at least 15 such periods (about 75 seconds at 20 ticks a second) pass between allowed
		// drops.
		if (p.getFoodLevel() > e.getFoodLevel()) {
			if (PlayerInfoMapC.FoodPlayer.get(p.getName()) == null) {
				e.setFoodLevel(p.getFoodLevel());
				return;
			}
			if(PlayerInfoMapC.FoodPlayer.get(p.getName())<15) {
				e.setFoodLevel(p.getFoodLevel());
				return;
			}
			// Removing the counter lets this drop through and makes later drops wait for a fresh
			// count starting at 1.
			PlayerInfoMapC.FoodPlayer.remove(p.getName());
		e.setFoodLevel(e.getFoodLevel());
		}
	}

	// bind worn armor when the player inventory is closed
	@EventHandler
	public void backpackA(InventoryCloseEvent event) {
		// 没有打开背包就穿戴装备了直接返回
		if (!event.getInventory().getTitle().equals("container.crafting")) {
			return;
		}

		Player p = (Player) event.getPlayer();
		// Any armor slot carrying the wear-bind trigger line is bound when the player's own
		// inventory view closes.
		for (int i = 0; i < p.getInventory().getArmorContents().length; i++) {
			changeItem(p.getInventory().getArmorContents()[i], p, "未绑定-穿戴后绑定");
		}
	}

	//cancel Get Blood By Food
	@EventHandler(priority = EventPriority.NORMAL)
	public void applyHealthRegen(EntityRegainHealthEvent event) {
		if (event.isCancelled()) {
			return;
		}
		//只关闭吃东西加血
		if (event.getEntity() instanceof Player
				&& event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
			event.setCancelled(true);
			return;
		}
	}

	//Replenishment Blood By Myself
	public void HealthRegenFix() {
		// Counts, per player, 100-tick periods spent below max health with food above 10, and the
		// food handler reads this count. Players at full health or with food of 10 or less keep
		// their count unchanged. Each call to this method schedules another timer.
		BukkitRunnable task = new BukkitRunnable() {
			@Override
			public void run() {
				for (Player p : nmain.getServer().getOnlinePlayers()) {
					if(p==null) {
						continue;
					}
					double max = p.getMaxHealth();
					double current = p.getHealth();
					if (current == max) {
						continue;
					}
					if (p.getFoodLevel() > 10) {
						if (PlayerInfoMapC.FoodPlayer.get(p.getName()) == null) {
							PlayerInfoMapC.FoodPlayer.put(p.getName(), 1);
							continue;
						}
						PlayerInfoMapC.FoodPlayer.put(p.getName(),PlayerInfoMapC.FoodPlayer.get(p.getName())+1);
					}
				}
			}
		};
		// The first run comes after 100 ticks, then one every 100 ticks, which is five seconds at
		// 20 ticks a second.
		task.runTaskTimer(nmain, 100L, 100L);
	}

	//change hand
	@EventHandler(priority = EventPriority.HIGHEST)
	public void fushouevent(PlayerSwapHandItemsEvent event) {
		// Every hand swap is cancelled, so the off hand can only change through the inventory,
		// where backpack checks it on close.
		event.setCancelled(true);
		event.getPlayer().sendMessage("不可以用快捷键键切换副手-1");
	}

	//	changeCConPlayerHand refresh pro
	public void changeCConPlayerHand(PlayerSwapHandItemsEvent event) {
		// The player is marked before the thread starts, so the first 20 ms pass already finds the
		// marker, rebuilds properties, sets max health to 20 plus Health and removes the marker.
		// The counter c ends the loop after about ten passes if the marker was removed elsewhere.
		wjqh.put(event.getPlayer().getName(), "1");
		new Thread(()->{try {int c = 0;while(true) {Thread.sleep(20);if(wjqh.get(event.getPlayer().getName())!=null) {Player p = event.getPlayer();getPlayerProperty(p);
						event.getPlayer().setMaxHealth(20+PlayerInfoMapC.get(event.getPlayer().getName()).Health);wjqh.remove(event.getPlayer().getName());return;}
						if(c>=10) {return;}c++;}}catch (Exception e) {e.printStackTrace();}}).start();;
	}

	//change toggle in right event refresh pro
	@EventHandler
	public void righteventitemA(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			Player p = event.getPlayer();
			ItemStack it = event.getItem();
			// Right-clicking air with an item carrying the wear-bind line binds it.
			changeItem(it, p, "未绑定-穿戴后绑定");
		}
	}

	@EventHandler
	public void righteventitem(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			Player p = event.getPlayer();
			// Any right click into air also rebuilds the full property set and max health.
			getPlayerProperty(p);
			event.getPlayer().setMaxHealth(20+PlayerInfoMapC.get(event.getPlayer().getName()).Health);
		}
	}

	//	refresh pro in装备栏
	@EventHandler 
	public void onSkullClick(InventoryClickEvent event){
		Player p = (Player) event.getWhoClicked();
		// Marks the player as editing an inventory. dropitem ignores drops while the mark stands,
		// and backpack clears it only when every check on close passes.
		PlayerInfoMapC.lPlayer.put(p.getName(), p.getName());
	}

	@EventHandler
	public void backpack(InventoryCloseEvent event) {

		Player player = (Player) event.getPlayer();
		if (player == null) { return; }

		ItemStack itemstack = player.getItemInHand();
		// A main-hand item of the wrong class only triggers a message and stays in hand, unlike
		// the off hand and armor below.
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, itemstack,true)) {
			player.sendMessage("§5[§4§l系统§5] §c-1职业不同,无法使用这个武器!");
		}

		final ItemStack offhandItem = player.getInventory().getItemInOffHand();
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, offhandItem,true)) {
			// A full inventory ends the whole close handling here, so no armor check or property
			// rebuild happens.
			if (player.getInventory().firstEmpty() == -1) {
				player.sendMessage("§5[§4§l系统§5] §c-3你手持的副手武器,职业不同无法使用.但你的装备已经满,无法刷新自身属性");
				return;
			}
			// The off-hand item is copied before its slot is cleared so the copy can be added back
			// into the main inventory.
			final ItemStack offhandCopy = player.getInventory().getItemInOffHand().clone();
			player.getInventory().setItemInOffHand(null);
			player.getInventory().addItem(offhandCopy);
			player.sendMessage("§5[§4§l系统§5] §c-2职业不同,无法使用这个副手武器!");
		}

		ItemStack armour = player.getInventory().getChestplate();
		// Armor is checked chest, helmet, boots, then legs. The first failing piece is moved into
		// the inventory if a slot is free, and the handler returns either way. At most one piece
		// is removed per close, and the rebuild below waits for a close where all pieces pass.
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, armour,true)) {
			player.sendMessage("§5[§4§l系统§5] §c-3你穿戴的胸甲不符合职业要求,无法刷新自身属性");
			final ItemStack armourCopy = armour.clone();
			if (player.getInventory().firstEmpty() == -1) {
				return;
			}
			player.getInventory().setChestplate(null);
			player.getInventory().addItem(armourCopy);
			return;
		}

		armour = player.getInventory().getHelmet();
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, armour,true)) {
			player.sendMessage("§5[§4§l系统§5] §c-3你穿戴的头盔不符合职业要求,无法刷新自身属性");
			final ItemStack armourCopy = armour.clone();
			if (player.getInventory().firstEmpty() == -1) {
				return;
			}
			player.getInventory().setHelmet(null);
			player.getInventory().addItem(armourCopy);
			return;
		}

		armour = player.getInventory().getBoots();
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, armour,true)) {
			player.sendMessage("§5[§4§l系统§5] §c-3你穿戴的靴子不符合职业要求,无法刷新自身属性");
			final ItemStack armourCopy = armour.clone();
			if (player.getInventory().firstEmpty() == -1) {
				return;
			}
			player.getInventory().setBoots(null);
			player.getInventory().addItem(armourCopy);
			return;
		}

		armour = player.getInventory().getLeggings();
		if (!nmain.mainStuff.mainStuffEvent.isCanItemStack(player, armour,true)) {
			player.sendMessage("§5[§4§l系统§5] §c-3你穿戴的绑腿不符合职业要求,无法刷新自身属性");
			final ItemStack armourCopy = armour.clone();
			if (player.getInventory().firstEmpty() == -1) {
				return;
			}
			player.getInventory().setLeggings(null);
			player.getInventory().addItem(armourCopy);
			return;
		}
		// Reached only when all checks passed. The inventory mark is cleared, determineClose runs
		// on a fresh MainStuffEvent, and properties are rebuilt from the equipped items.
		PlayerInfoMapC.lPlayer.remove(event.getPlayer().getName());
		new MainStuffEvent(nmain).determineClose(event);
		Player p = (Player) event.getPlayer();
		getPlayerProperty(p);
		event.getPlayer().setMaxHealth(20+PlayerInfoMapC.get(event.getPlayer().getName()).Health);
	}

	//refresh pro in toggle left
	@EventHandler(priority = EventPriority.HIGHEST)
	public void dropitem(PlayerDropItemEvent evt) {
		if (evt.isCancelled()) {
			return;
		}

		Player p = evt.getPlayer();
		// While the player is marked, the close handler rebuilds everything later, so this drop is
		// left alone.
		if(PlayerInfoMapC.lPlayer.get(p.getName())!=null) {
			return;
		}
		if (mainStuffEvent.isCanItemStack(p, evt.getItemDrop().getItemStack(),true)) {
			// Mode 0 is what str uses for the item being switched away from, while rebuilds use 1.
			ItemDeal.dealItem(evt.getItemDrop().getItemStack(), p.getName(), 0);
		}
		// Max health follows the Health value as ItemDeal left it after the drop.
		p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
	}
	
	//refresh pro in toggle normal
	@EventHandler
	public void str(PlayerItemHeldEvent evt) {
		
		Player p = evt.getPlayer();
		// Without a pending pickup, the change is applied incrementally: the old slot's item goes
		// in with mode 0 and the new one with mode 1. The old item's check passes false, whereas
		// every other call here passes true.
		if(PlayerInfoMapC.pickPlayer.get(p.getName())==null) {
		
		int valuePre = evt.getPreviousSlot();
		int valueNew = evt.getNewSlot();
		ItemStack itemPre = p.getInventory().getItem(valuePre);
		ItemStack itemNew = p.getInventory().getItem(valueNew);
		if (mainStuffEvent.isCanItemStack(p, itemPre,false)) {
			ItemDeal.dealItem(itemPre, p.getName(), 0);
		}
		if (mainStuffEvent.isCanItemStack(p, itemNew,true)) {
			ItemDeal.dealItem(itemNew, p.getName(), 1);
		}
		p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
		}else {
			// After a pickup a full rebuild runs instead. The new slot's item is passed in because
			// the held-slot event fires before the hand changes, so getItemInHand would still
			// return the old item.
			getPlayerProperty(p, p.getInventory().getItem(evt.getNewSlot()));
			p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
			PlayerInfoMapC.pickPlayer.remove(p.getName());
		}
	}

	@EventHandler
	public void upitem(EntityPickupItemEvent evt) {
		if( !(evt.getEntity() instanceof Player) ) {return;}
		Player p = (Player) evt.getEntity();
		// Flags the player so the next hotbar change in str does a full rebuild rather than an
		// incremental one.
		PlayerInfoMapC.pickPlayer.put(p.getName(), p.getName());
	}
	
	//refresh by spawn pro
	@EventHandler
	public void playerspawn(PlayerRespawnEvent evt) {
		Player p = evt.getPlayer();
		// Respawn rebuilds stats and fills health to the new maximum.
		getPlayerProperty(p);
		p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
		p.setHealth(p.getMaxHealth());
	}

	@EventHandler
	public void join(PlayerJoinEvent evt) {
		// Waits 5 seconds (100 ticks) after joining before rebuilding properties on the main
		// thread, then refills health and food.
		nmain.getServer().getScheduler().runTaskLater(nmain, ()->{
		Player p = evt.getPlayer();
		if(p!=null) {
		getPlayerProperty(p);
		p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
		p.setHealth(p.getMaxHealth());
		p.setFoodLevel(20);
		}
		}, 100L);
	}

	// rebuild properties from hand, armor and off hand, without medals
	public void getPlayerProperty(Player p,int d) {
		// Clearing the entry first means the calls below build it from the current items only.
		// Armor is fed without a class check, unlike the hand and off hand.
		PlayerInfoMapC.remove(p.getName());
		if (mainStuffEvent.isCanItemStack(p,p.getInventory().getItemInHand(),true)) {
			ItemDeal.dealItem(p.getItemInHand(), p.getName(), 1);
		}
		for (int i = 0; i < p.getInventory().getArmorContents().length; i++) {
			ItemDeal.dealItem(p.getInventory().getArmorContents()[i], p.getName(), 1);
		}
		if (mainStuffEvent.isCanItemStack(p,p.getInventory().getItemInOffHand(),true)) {
			ItemDeal.offhand(p.getInventory().getItemInOffHand(), p.getName(), 1, p);
		}
	}
	
	/**
	 * Same rebuild as the int overload, then adds medal contributions through ItemDeal.offmedal.
	 */
	public void getPlayerProperty(Player p) {
		PlayerInfoMapC.remove(p.getName());
		if (mainStuffEvent.isCanItemStack(p,p.getInventory().getItemInHand(),true)) {
			ItemDeal.dealItem(p.getItemInHand(), p.getName(), 1);
		}
		for (int i = 0; i < p.getInventory().getArmorContents().length; i++) {
			ItemDeal.dealItem(p.getInventory().getArmorContents()[i], p.getName(), 1);
		}
		if (mainStuffEvent.isCanItemStack(p,p.getInventory().getItemInOffHand(),true)) {
			ItemDeal.offhand(p.getInventory().getItemInOffHand(), p.getName(), 1, p);
		}
		ItemDeal.offmedal(p, 1);
	}

	// same as above, but with the given item counted as the hand item
	public void getPlayerProperty(Player p, ItemStack handitem) {
		// Used by str after a pickup, when the hand slot has not yet switched to the item passed
		// in.
		PlayerInfoMapC.remove(p.getName());
		if (mainStuffEvent.isCanItemStack(p,handitem,true)) {
			ItemDeal.dealItem(handitem, p.getName(), 1);
		}
		for (int i = 0; i < p.getInventory().getArmorContents().length; i++) {
			ItemDeal.dealItem(p.getInventory().getArmorContents()[i], p.getName(), 1);
		}
		if (mainStuffEvent.isCanItemStack(p,p.getInventory().getItemInOffHand(),true)) {
			ItemDeal.offhand(p.getInventory().getItemInOffHand(), p.getName(), 1, p);
		}
		ItemDeal.offmedal(p, 1);
	}
}
