/*
 * Enforces bound-item rules, blocks item-frame use, converts vanilla tool wear into lore-tracked
 * durability, and dispatches its command's subcommands. onEnable registers this class and its
 * subsystems as listeners (the gem, unload, intensify and resolve systems only when config key
 * yslq is non-zero), hooks Vault and PlayerPoints, and starts the timers. An item is bound when a
 * colour-stripped lore line equals 已绑定. Non-op players cannot drop such an item, hotkey-move it,
 * hold it while typing a command or handle it in most GUIs. In chests BdItemStack stamps a
 * 装备绑定遗留者:<name> owner line that sndm later reads and Close strips again.
 */
package com.lantanex.nmain;

import com.lantanex.Advanced.AdvancedItem;
import com.lantanex.Configuration.FirstConfig;
import com.lantanex.Configuration.PlayerConfig;
import com.lantanex.Configuration.SuitConfig;
import com.lantanex.Forge.ForgeSystem;
import com.lantanex.gem.GemSystem;
import com.lantanex.gem.IntensifyGemSystem;
import com.lantanex.gem.UnloadGemSystem;
import com.lantanex.nmain.arrow.FireArrow;
import com.lantanex.nmain.clearf.ClearfmEqui;
import com.lantanex.nmain.entity.WeakenEntity;
import com.lantanex.nmain.same.LoreGlobal;
import com.lantanex.nmain.same.LoreSpeed;
import com.lantanex.nmain.stuff.EntityStuff;
import com.lantanex.nmain.stuff.MainStuff;
import com.lantanex.nmain.stuff.MainStuffConfig;
import com.lantanex.nmain.stuff.MainStuffList;
import com.lantanex.resolve.ResolveSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlayerStuffName;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Acts as both the plugin entry point and a listener for its own handlers; onEnable registers this
 * same instance, so those handlers share its fields.
 */
public class Nmain extends JavaPlugin implements Listener {
	
	
	
    /*
     *  BUFF set
     */
	public static HashMap<String,String> qiangzhi = new HashMap<String,	String>();
    /**
     * Static handle to the running instance, assigned at the start of onEnable and null before
     * that.
     */
    public static Nmain nmain = null;
    /**
     * Name-to-effect tables keyed by Chinese effect names, filled once by the static initializer
     * below when the class loads; hostilityBuff holds harmful effects, selfBuff helpful ones.
     */
    public static HashMap<String,PotionEffectType> hostilityBuff = new HashMap<String,PotionEffectType>();
    public static HashMap<String,PotionEffectType> selfBuff = new HashMap<String,PotionEffectType>();
    /**
     * Created only near the end of onEnable, after every listener is registered, so it is null
     * during construction; the cs subcommand reads it.
     */
    public static SuitConfig suitConfig ;
    
	/**
	 * These subsystems are built by field initializers when the server constructs the plugin, each
	 * handed this instance, before onEnable assigns plugin and nmain; their constructors therefore
	 * run while those statics are still null.
	 */
	public ClearfmEqui clearfmEqui = new ClearfmEqui(this);
	public MainStuff mainStuff = new MainStuff(this);
    public FirstConfig firstConfig = new FirstConfig(this);
	public PlayerConfig playerConfig = new PlayerConfig(this);
	public ResolveSystem resolveSystem = new ResolveSystem(this);
	public IntensifyGemSystem intensifyGemSystem = new IntensifyGemSystem(this);
	public GemSystem gemsystem = new GemSystem(this);
	public UnloadGemSystem unloadGemSystem = new UnloadGemSystem(this);
	public EventDeal eventdeal = new EventDeal(this);
	public DamageListener damageListener = new DamageListener(this);
	public PlayerPVPMoster playerPVPMoster = new PlayerPVPMoster(this);
	public LoreDamageConfig loreDamageconfig = new LoreDamageConfig(this);
	public ForgeSystem forgeSystem = new ForgeSystem(this);
	public AdvancedItem advancedItem = new AdvancedItem(this);
	public static String ipp;
	/**
	 * Same object as nmain, set in onEnable and returned by getInst.
	 */
	public static Plugin plugin;
    static {
        hostilityBuff.put("挖掘疲劳", PotionEffectType.SLOW_DIGGING);
        hostilityBuff.put("瞬间伤害", PotionEffectType.HARM);
        hostilityBuff.put("反胃", PotionEffectType.CONFUSION);
        hostilityBuff.put("失明", PotionEffectType.BLINDNESS);
        hostilityBuff.put("缓慢", PotionEffectType.SLOW);
        hostilityBuff.put("饥饿", PotionEffectType.HUNGER);
        hostilityBuff.put("虚弱", PotionEffectType.WEAKNESS);
        hostilityBuff.put("中毒", PotionEffectType.POISON);
        hostilityBuff.put("凋零", PotionEffectType.WITHER);
        
        selfBuff.put("饱和", PotionEffectType.SATURATION);
        selfBuff.put("瞬间治疗", PotionEffectType.HEAL);
        selfBuff.put("生命再生", PotionEffectType.REGENERATION);
        selfBuff.put("跳跃提升", PotionEffectType.JUMP);
        selfBuff.put("抗性提升", PotionEffectType.DAMAGE_RESISTANCE);
        selfBuff.put("防火", PotionEffectType.FIRE_RESISTANCE);
        selfBuff.put("水下呼吸", PotionEffectType.WATER_BREATHING);
        selfBuff.put("隐身", PotionEffectType.INVISIBILITY);
        selfBuff.put("速度", PotionEffectType.SPEED);
        selfBuff.put("夜视", PotionEffectType.NIGHT_VISION);
        selfBuff.put("急迫", PotionEffectType.FAST_DIGGING);
        selfBuff.put("力量", PotionEffectType.INCREASE_DAMAGE);
    }
    public static Plugin getInst() { return plugin; }
    public static HashMap<String,ItemStack[]> PlayerItemStack = new HashMap<String,ItemStack[]>();
	
    
    /**
     * Held only in memory: the op-only jcc subcommand overwrites it with a parsed long, and it
     * starts at 0 each time the class loads.
     */
    public static long addedRate = 0;
    
   
	/**
	 * Non-op players may pick up a bound item unless sndm finds an owner line naming someone else
	 * (code 3). Code 1, no owner line, and code 2, their own name, let the pickup through; sndm
	 * itself sends the refusal message.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerPickItemEvent(EntityPickupItemEvent event) //拾起物品事件
	{

		if(event.getEntity() instanceof Player ) {
			ItemStack item = event.getItem().getItemStack();
			Player p = (Player) event.getEntity();
			if(p.isOp()) 
				return;
			if(isBd(item)) {
				if(sndm(item,p)==3) {
					event.setCancelled( true);
				}
			}
			
		}
		
		
	}
	
	/**
	 * Any command typed by a non-op who holds a bound item in the main hand is cancelled, whatever
	 * the command is.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e) {
		  if(e.getPlayer().isOp()) return;
		
		ItemStack  it  =e.getPlayer().getInventory().getItemInHand();
		if(isBd(it)) {
			 e.getPlayer().sendMessage("§c[§4§l系统§c] §4 请不要手持绑定物品输入命令！");
			 e.setCancelled(true);
		}

	}
	
	
	/**
	 * Unlike the other bound-item checks there is no op exemption here. An item also needs a
	 * display name to be checked, so a lored item without a custom name returns early and can
	 * reach the stand.
	 */
	@EventHandler
    public void onPlayerInteract(PlayerArmorStandManipulateEvent event) {
        Player player = event.getPlayer();

        ItemStack item = player.getItemInHand();
          if(item ==null || item.getItemMeta() ==null || item.getItemMeta().getDisplayName() ==null || item.getItemMeta().getLore() == null) 
      		return ;
          
          if(isBd(item)) {
  			 player.getPlayer().sendMessage("§c[§4§l系统§c] §4 请不要手持绑定物品放入盔甲架！");
  			 event.setCancelled(true);
  		}

    }
	
	/**
	 * ignoreCancelled skips drops another handler already refused. After cancelling, an
	 * UpdateInventoryTask is scheduled with runTask so the inventory is resent outside the event.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onItemDrop(PlayerDropItemEvent event)//物品丢出事件
	{
		Player player = event.getPlayer();
		if(player.isOp())
			return ;
		ItemStack item = event.getItemDrop().getItemStack();
		
		if(isBd(item)) {
			event.setCancelled( true);
			player.sendMessage("§c[§4§l系统§c] §e绑定物品属于私人物品,不能丢出");
			new UpdateInventoryTask(player).runTask(this);
			return;
		}
		
	}
	
	/**
	 * Builds a new single stained glass pane with data value 14 and a forging display name on each
	 * call, so every caller gets its own stack.
	 */
	public ItemStack getA()
	{
		ItemStack icon = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)14);
		ItemMeta iconMeta = icon.getItemMeta();
		iconMeta.setDisplayName("§4§l点击铁砧锻造");
		icon.setItemMeta(iconMeta);
		return icon;
	}
	
	
	/**
	 * Only the clicked item ends up being tested: on every path it2 holds getCurrentItem, and the
	 * cursor only chooses which list of allowed GUI titles applies. Chest-type inventories go
	 * through BdItemStack ownership instead of the title list.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void invbbA(org.bukkit.event.inventory.InventoryClickEvent event) {
		//事件ID= org.bukkit.event.inventory.InventoryClickEvent
		int grid = event.getRawSlot();
		Player p = (Player) event.getWhoClicked();
		// This branch runs before the op check, so ops are also stopped from hotkey-swapping bound
		// items, and it always returns once its checks are done.
		if(event.getClick() ==  ClickType.NUMBER_KEY) { //如果数字键被按
			int c = event.getHotbarButton();//获取数字位置 
			// getHotbarButton gives 0 to 8, compared with the last index of the open inventory.
			// Example: pressing 3 over a 27-slot chest gives 3 <= 26, so the hovered item is
			// checked first.
			if(c<=event.getInventory().getSize()-1) { //确认是否在身上
				ItemStack it = event.getCurrentItem(); //身上置换位置
				if(isBd(it)) {
					event.setCancelled(true);
					p.sendMessage("§c[§4§l系统§c] §4你不能使用快捷键移动绑定物品!!");
					return ;
				}
			}
			// The player's own hotbar slot c is checked even if the first test passed, covering a
			// bound item being swapped in from the hotbar.
			if(isBd(p.getInventory().getItem(c))) {
				event.setCancelled(true);
				p.sendMessage("§c[§4§l系统§c] §4你不能使用快捷键移动绑定物品!");
			}
			return ;
		}
		if(p.isOp()) {
			return ;
		}
		// Bukkit reports -999 as the raw slot for a click outside the window, where there is no
		// item to guard.
		if(grid == -999) {
			return;
		}
	    // A title containing the clicker's name is treated as a trade window. Shift-clicks there
	    // are cancelled and the inventory closed, but the method still goes on to the bound-item
	    // checks below.
	    if(event.getInventory().getTitle().contains(p.getName()) && event.isShiftClick()) {
			event.setCancelled( true);
			p.sendMessage("§c[§4§l系统§c] §4你不能在交易过程中按shift！");
			p.closeInventory();
		}
		ItemStack it2 = event.getCursor();	
		
	
		// Taken when the cursor holds an item with meta but no lore. The assignment inside the
		// next condition switches it2 to the clicked item; if that has no lore either, control
		// falls past the else with it2 already holding it.
		if(it2!=null && it2.getItemMeta()!=null &&it2.getItemMeta().getLore() ==null) {
			if ((it2 = event.getCurrentItem())!=null&&it2.getItemMeta()!=null&&it2.getItemMeta().getLore()!=null)
	        {
				// Vanilla default titles for single, double and ender chests. Here BdItemStack
				// claims or ownership-checks the item, and the inventory resync is scheduled
				// whether or not the click was allowed.
				if(event.getInventory().getTitle().equals("container.chestDouble")||event.getInventory().getTitle().equals("container.chest")||event.getInventory().getTitle().equals("container.enderchest"))
				{
				    if(isBd(it2))  {
				    	if(!BdItemStack(it2,p,event)) {
				    			event.setCancelled( true);
				    		p.sendMessage("§c[§4§l系统§c] §e你无法使用其他人的绑定装备!");
				    	}
				    	new UpdateInventoryTask(p).runTask(this);
				   }
					return;
				 }
				 // This list applies only when the cursor holds a lore-less item and also admits
				 // the forge GUI titles. The list used below does not, so a bound item clicked in
				 // a forge GUI passes only in this cursor state.
				 if(isBd(it2) && !event.getInventory().getTitle().equals("mob.villager") &&!event.getInventory().getTitle().equals(UnloadGemSystem.UnloadGuiName)&&!event.getInventory().getTitle().equals(IntensifyGemSystem.IntensifyGuiName)
						 &&!event.getInventory().getTitle().equals(GemSystem.MosaicGuiName)&&!event.getInventory().getTitle().equals(ResolveSystem.ResolveGuiName)&&!event.getInventory().getTitle().equals(ForgeSystem.ForgeSystemGuiName)
						 &&!event.getInventory().getTitle().equals(ForgeSystem.ForgeGuiName)&&!event.getInventory().getTitle().equals(ForgeSystem.ForgeDoneGuiName)&&!event.getInventory().getTitle().equals(ForgeSystem.ForgeSignName)&&!event.getInventory().getTitle().equals("container.crafting")) {
					event.setCancelled( true);
					p.sendMessage("§c[§4§l系统§c] §e你不能在这个界面操作绑定装备!!");

				}
				return;
		    }
		}
		else {
			// Cursor empty, without meta, or already lored: the clicked item is what gets checked.
			it2 = event.getCurrentItem();
			
		}
		if(event.getInventory().getTitle().equals("container.chestDouble")||event.getInventory().getTitle().equals("container.chest")||event.getInventory().getTitle().equals("container.enderchest"))
		{
		    if(isBd(it2)) {
		    	if(!BdItemStack(it2,p,event)) {
		    			event.setCancelled( true);
		    		p.sendMessage("§c[§4§l系统§c] §e你无法使用其他人的绑定装备!");
		    	}
		    	new UpdateInventoryTask(p).runTask(this);
		   }
			return;
		 }
		 // Outside chests, a bound item may only be clicked in the villager trade screen, the
		 // crafting view and the gem, unload, intensify and resolve GUIs named by their static
		 // titles; every other title cancels.
		 if(isBd(it2) && !event.getInventory().getTitle().equals("mob.villager") &&!event.getInventory().getTitle().equals(UnloadGemSystem.UnloadGuiName)&&!event.getInventory().getTitle().equals(IntensifyGemSystem.IntensifyGuiName)&&!event.getInventory().getTitle().equals(GemSystem.MosaicGuiName)
				 &&!event.getInventory().getTitle().equals(ResolveSystem.ResolveGuiName)&&!event.getInventory().getTitle().equals("container.crafting")) {
			event.setCancelled( true);
			p.sendMessage("§c[§4§l系统§c] §e你不能在这个界面操作绑定装备!!");

		}
	
	 
	}
	
	//进入箱子，服务器判断走私
	@EventHandler(priority = EventPriority.MONITOR)
	public void Close(InventoryCloseEvent event) {
		
		
		 // Closing a chest strips the owner line from each carried item that has one, so a bound
		 // item taken out no longer records the player stamped on it in a chest. Slots 0 to 44 are
		 // scanned, each stripped item adds one to jl, and one UpdateInventoryTask is scheduled
		 // per stripped item.
		 if(event.getInventory().getTitle().equals("container.chestDouble")||event.getInventory().getTitle().equals("container.chest")||event.getInventory().getTitle().equals("container.enderchest")) {
			 int jl = 0;
		        PlayerInventory playerInventory = event.getPlayer().getInventory();
				Player p=(Player) event.getPlayer();
		    	for(int i = 0; i<=44 ;i++) {
		    		ItemStack it =playerInventory.getItem(i);
		    		if(removeStack(it,p,null)) {
		    			jl++;
		    			new UpdateInventoryTask(p).runTask(this);
		    		}
		    	}	
		    	// The message is sent only when at least one owner line was stripped.
		    	if(jl!=0)
		    		p.sendMessage("§c[§4§l系统§c] §e你有"+jl+"件绑定装备从箱子拿出来了,已删除遗留着信息");
		    	
		 }
		 return ;
		
		
	
	}
	
	  /**
	   * Only an exact match counts: after ItemDeal.removeColour a line must equal 已绑定 in full, so
	   * extra text around it is not treated as bound. A null item, meta or lore gives false.
	   */
	  public boolean isBd(ItemStack item) {
		  if(item==null||item.getItemMeta() ==null||item.getItemMeta().getLore() ==null)
			 return false;
	      List<String> lores = item.getItemMeta().getLore();
	      for (String lore : lores) //遍历lore内容
	      {
	      	  String unclore = ItemDeal.removeColour(lore);//清除lore颜色
	      	   if(unclore.equals("已绑定"))
	      		   return true;
	      }
	      return false;
	  }
	  
	  /**
	   * Returns a code for the pickup handler: 1 for no lore or no owner line, 2 when the name
	   * after the colon is p's, 3 otherwise. Example: 装备绑定遗留者:Steve splits into [装备绑定遗留者, Steve],
	   * so Steve gets 2 and anyone else gets 3 plus a message. Only the first owner line is read.
	   */
	  public int sndm(ItemStack item ,Player p) {
		  if(item==null||item.getItemMeta() ==null||item.getItemMeta().getLore() ==null)
				 return 1;
		      List<String> lores = item.getItemMeta().getLore();
		      for (String lore : lores) //遍历lore内容
		      {
		      	  String unclore = ItemDeal.removeColour(lore);//清除lore颜色
		      	   if(unclore.contains("装备绑定遗留者:")) {
		      		    String []nr = unclore.split(":");
		      		    if(nr[1].equals(p.getName())) {
		      		    	return 2;//此物品是玩家自己
		      		    }
		      		    else {
		      		    	p.sendMessage("§c[§4§l系统§c] §e你无法捡起来:§4§L"+nr[1]+"掉落的绑定装备");
		      		    	return 3; ///此物品不是自己
		      		    }
		      	   }
		      }
		      return 1; //这个物品可以拿起来
	  }
	  
	  /**
	   * Removes the first lore line containing the owner marker and writes the meta back,
	   * returning true only when a line was removed. i counts lines in the colour-stripped scan
	   * and indexes the same line in a freshly fetched lore list from the same meta, in the same
	   * order.
	   */
	  public boolean removeStack(ItemStack item, Player p , InventoryClickEvent event) {
		  
		  
		  if(item==null||item.getItemMeta() ==null||item.getItemMeta().getLore() ==null)
				 return false;
		      List<String> lores = item.getItemMeta().getLore();
		      int i = 0;
		      for (String lore : lores) //遍历lore内容
		      {
		      	  String unclore = ItemDeal.removeColour(lore);//清除lore颜色
		      	   if(unclore.contains("装备绑定遗留者:")) {
		      		    
		      		  ItemMeta meta = item.getItemMeta();
		  				List<String> lr = meta.getLore();
		  				lr.remove(i);
		  				meta.setLore(lr);
		  				item.setItemMeta(meta);
		  				return true;
		      	   }
		      	   i++;
		      }
		      return false;
		  
	  }
	  
	  /**
	   * Returns whether the chest click is allowed. An existing owner line decides by exact name
	   * match. Without one the item is stamped §f§l装备绑定遗留者:<name> for p and true is returned, so
	   * the first player to click it in a chest becomes its recorded owner. No lore at all also
	   * returns true.
	   */
	  public boolean BdItemStack(ItemStack item, Player p , InventoryClickEvent event) {
		  
		  
		  if(item==null||item.getItemMeta() ==null||item.getItemMeta().getLore() ==null)
				 return true;
		      List<String> lores = item.getItemMeta().getLore();
		      for (String lore : lores) //遍历lore内容
		      {
		      	  String unclore = ItemDeal.removeColour(lore);//清除lore颜色
		      	   if(unclore.contains("装备绑定遗留者:")) {
		      		   String[] nr = unclore.split(":");
		      		   return nr[1].equals(p.getName());
		      		  
		      	   }
		      }
		      ItemMeta meta = item.getItemMeta();
				List<String> lr = meta.getLore();
				
				lr.add("§f§l装备绑定遗留者:"+p.getName());
				meta.setLore(lr);
				item.setItemMeta(meta);
				
		      return true;
		  
	  }
	  
	
	
	 /**
	  * plugin and nmain are assigned before anything else, so they are set for every call that
	  * follows.
	  */
	 @Override
	public void onEnable() {
		
	    plugin =this;
	    nmain = this;
	    PlaceholderAPI.registerExpansion(new PlayerStuffName());
	    LoreGlobal.decide();
	    
	    
	    // getInt returns 0 when yslq is absent, so without that key the gem, unload, intensify and
	    // resolve listeners stay unregistered; the listeners below are registered either way.
	    if(getConfig().getInt("yslq")!=0) {
	    	  getServer().getPluginManager().registerEvents(gemsystem, this);
			  getServer().getPluginManager().registerEvents(unloadGemSystem, this);
			  getServer().getPluginManager().registerEvents(intensifyGemSystem, this);
			  getServer().getPluginManager().registerEvents(resolveSystem, this);
			  getLogger().info("LoreDamage_yslq不为0，子功能已开启");
	    }
	    else {
	    	  getLogger().info("LoreDamage_yslq为0，子功能均不开启");
	    }
	 	  getServer().getPluginManager().registerEvents(eventdeal, this);
		  getServer().getPluginManager().registerEvents(damageListener, this);
		  getServer().getPluginManager().registerEvents(playerPVPMoster, this);
		  getServer().getPluginManager().registerEvents(mainStuff.mainStuffGuiEvent, this);
		  getServer().getPluginManager().registerEvents(mainStuff.mainStuffEvent, this);
		  getServer().getPluginManager().registerEvents(new FireArrow(), this);
		  // Registers this class itself, which enables the bound-item, item-frame and durability
		  // handlers defined here.
		  getServer().getPluginManager().registerEvents(this, this);
		  getServer().getPluginManager().registerEvents(forgeSystem, this);
		  getServer().getPluginManager().registerEvents(advancedItem, this);
		  // Both hook results are ignored: econ and playerPoints stay null when Vault or
		  // PlayerPoints is missing.
		  setupEconomy();
		  hookPlayerPoints();
		  eventdeal.HealthRegenFix();
	      mainStuff.TimeHeal();
	      clearfmEqui.qingchu();
	      getLogger().info("LoreDamage_启动成功---1.1.3");
	      suitConfig = new SuitConfig(this);
	      // Starts the repeating durability task last, once all listeners and configs exist.
	      addDur();
	}
	 public static HashMap<String,List<String>> LoreDamageInfo = new HashMap<String,List<String>>();
	 
	 /**
	  * Non-op players cannot hit an item frame directly; projectiles are handled below. The op
	  * test reads the damager entity before any cast.
	  */
	 @EventHandler
	 public void ItemRemoval(EntityDamageByEntityEvent e)  //手持物品攻击实体
	 {
		 if (e.getDamager() instanceof Player) {//打人
			 if (e.getDamager().isOp()) 
					return ;
				Player p = (Player) e.getDamager();
				if(e.getEntity().getType()==EntityType.ITEM_FRAME) {
					e.setCancelled(true);
		    		e.getDamager().sendMessage("§c[§4§l系统§c] §e你不能操作展示栏");
		    		
		    	}
		 }
	     if((e.getDamager() instanceof Projectile))
	     {
	    	 if(e.getEntity().getType()==EntityType.ITEM_FRAME) {
	    		Projectile projectile=(Projectile)e.getDamager();
	    		// Only a player's projectile is refused, and ops are exempt as for a hit.
	    		if (!(projectile.getShooter() instanceof Player) || ((Player)projectile.getShooter()).isOp()) 
	 				return ;
	    		Player player =(Player)projectile.getShooter();	 
	    		e.setCancelled(true);
	    		player.sendMessage("§c[§4§l系统§c] §e你不能操作展示栏");
	    	 }
	     }
	    
	 }
	 /**
	  * Only item frames are refused; other hanging entities such as paintings can still be placed
	  * by non-ops.
	  */
	 @EventHandler(priority = EventPriority.HIGHEST)
	 public void OnPlaceByEntity(HangingPlaceEvent event) 
	 {
		 Player p = event.getPlayer();
		   if (p.isOp()) 
				return ;
	 	if(event.getEntity().getType()==EntityType.ITEM_FRAME) {
	 		p.sendMessage("§c[§4§l系统§c] §e你不能操作展示栏");
	 		event.setCancelled(true);
	 		
	 	}

	 }

	 //--------------商店------------------
	 public static PlayerPoints playerPoints;
		/**
		 * Vault economy provider filled by setupEconomy; null when Vault or an Economy service is
		 * absent.
		 */
		public static Economy econ = null;
		/**
		 * Looks the plugin up by name and casts it; the cast passes null through when PlayerPoints
		 * is not loaded.
		 */
		private boolean hookPlayerPoints() {
	        final Plugin plugin = this.getServer().getPluginManager().getPlugin("PlayerPoints");
	        playerPoints = (PlayerPoints)plugin;
	        return playerPoints != null;
	    }
		/**
		 * Needs both the Vault plugin and a registered Economy service; either one missing returns
		 * false and leaves econ null.
		 */
		private boolean setupEconomy() {
	        if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
	            return false;
	        }
	        final RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
	        if (rsp == null) {
	            return false;
	        }
	        Nmain.econ = rsp.getProvider();
	        return Nmain.econ != null;
	    }
		
	 /**
	  * Swaps the held item with slot 30+i, using clones so the two slots never share one stack
	  * object; an empty slot leaves the hand empty. Example: i = 2 swaps with slot 32. The
	  * property recompute runs before setMaxHealth, which reads Health from PlayerInfoMapC.
	  */
	 public void xzth(Player p, int i) {
			ItemStack ic = p.getInventory().getItem(30+i);
			p.getInventory().setItem(30+i, p.getItemInHand().clone());
			if(ic!=null)
				p.getInventory().setItemInHand(ic.clone());
			else 
				p.getInventory().setItemInHand(null);
			p.sendMessage("§c[§4§l系统§c] §c勋章穿戴成功。属性提高。！");
			eventdeal.getPlayerProperty(p);
			p.setMaxHealth(20+PlayerInfoMapC.get(p.getName()).Health);
	 }
	 
	 
	 
	 
	/**
	 * Subcommands are tested in order and the first match returns. A non-op typing an op
	 * subcommand falls through those checks and usually ends at the final return false.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
	    if(args.length == 0)
	      {
	        sender.sendMessage("§5[§9§l系统§5]输入/lno info查看自身信息");
	        sender.sendMessage("§5[§9§l系统§5]输入/lno zb手持勋章即可自动装备");
	        return true;
	      }
		
	     // rh needs a name and two numbers in args 1 to 3; rha passes a fourth argument to
	     // addWeaken where rh passes null.
	     if(args[0].equals("rh")&&args.length>3)
	    	 {
	    	 if(sender.isOp()) {
	    		LoreGlobal.addWeaken(args[1], Long.parseLong(args[2]), Long.parseLong(args[3]),null);
	    		sender.sendMessage("§4[§9§l系统§4]成功弱化");
	    		return true;
	    		 }
	    	}
	     
	     if(args[0].equals("rha")&&args.length>4)
	    	 {
	    	 if(sender.isOp()) {
	    		LoreGlobal.addWeaken(args[1], Long.parseLong(args[2]), Long.parseLong(args[3]),args[4]);
	    		sender.sendMessage("§4[§9§l系统§4]成功弱化"+args[4]);
	    		return true;
	    	 }
	    	}
	     
	     
	     // Removes the named player's weakening entry through LoreGlobal.
	     if(args[0].equals("removerh")&&args.length>1) {
	    	 if(sender.isOp()) {
	    		LoreGlobal.removeWeaken(args[1]);
	    		sender.sendMessage("§4[§9§l系统§4]删除弱化");
	    		return true;
	    	 }
	     }
	    
	     
	    // No op check: any sender can print the suit list.
	    if(args[0].equals("cs")) {
	    	suitConfig.printSuits();
	    	return true;
	    }
	    
	    if(args[0].equals("fs"))
		{
	    	if(sender.isOp()) {
	    	Player player = (Player) sender;
	    	return true;
	    	}
		}
	    // Stores 1 for the player in FireArrow.ts; the message says this turns off the bow
	    // right-click cooldown notice.
	    if(args[0].equals("n")) {
	    	Player player =(Player) sender;
	    	FireArrow.ts.put(player.getName(), "1");
	    	player.sendMessage("§c[§4§l系统§c] §e弓箭右键冷却提示,提示已经为您关闭.");
	    	return true;
	    }
	    
	    // At least two lore lines are required, because both the first and the second line are
	    // searched.
	    if(args[0].equals("zb"))
	    {
	    	Player p=(Player) sender;
	    	
	    	ItemStack itemstack = p.getInventory().getItemInHand();
            
            if (itemstack == null || itemstack.getItemMeta() == null || itemstack.getItemMeta().getLore() == null || itemstack.getItemMeta().getLore().size() < 2)
            {
            	p.sendMessage("§c[§4§l系统§c] §c请手持可装备的勋章！");
                return true;
            }
            String lores = itemstack.getItemMeta().getLore().get(0);
            String lores2 = itemstack.getItemMeta().getLore().get(1);
            int max = 6;
            // Medal numbers run from 5 down to 1 as i goes from 1 to 5, and i picks the slot, so
            // medal N goes to slot 30+(6-N). Example: lore containing 3号勋章 matches at i = 3 and is
            // swapped into slot 33. For each i the first line is checked before the second.
            for(int i =1;i<=5;i++) {
            	if(lores.contains((max-i)+"号勋章")) {
            		xzth(p,i);
            		return true;
            	}else
            	if(lores2.contains((max-i)+"号勋章")) {
            		xzth(p,i);
            		return true;
            	}
            }
            p.sendMessage("§c[§4§l系统§c] §c请手持可装备的勋章！");
            return true;
	        
	    }
	    
	    
	    // Op-only; delegates to LoreDamageConfig.ReloadConfig.
	    if (sender.isOp() && args[0].equalsIgnoreCase("reload")) {
	    	loreDamageconfig.ReloadConfig();
	    	sender.sendMessage("重载完毕");
	    	return true;
	    }
	    
	    // Overwrites addedRate with args[1] parsed by Long.parseLong, which throws on non-numeric
	    // text.
	    if (sender.isOp() && args[0].equalsIgnoreCase("jcc")&&args[1]!=null) {
	    	addedRate = Long.parseLong(args[1]);
	    	sender.sendMessage("ok："+addedRate);
	    	return true;
	    }
	    
	    // addgl and adddzc write per-player protection state through PlayerConfig; for addgl,
	    // args[2] is the stage echoed in the message.
	    if (sender.isOp() && args[0].equalsIgnoreCase("addgl")&&args[1]!=null&&args[2]!=null) {
	    	PlayerConfig.addPlayer(args[1],args[2]);
	    	sender.sendMessage("§f§l已添加玩家："+args[1]+"进阶保护阶段: "+args[2]+"阶");
	    	return true;
	    }
	    
	   
	    if (sender.isOp() && args[0].equalsIgnoreCase("adddzc")&&args[1]!=null) {
	    	PlayerConfig.addPlayerDZ(args[1]);
	    	sender.sendMessage("§f§l已添加玩家："+args[1]+"锻造保护状态下一次必定完整");
	    	return true;
	    }
	    
	    // Changes the named player's profession directly, with none of the basis or level checks
	    // setzygg applies.
	    if (sender.isOp() && args[0].equalsIgnoreCase("setzy")&&args[1]!=null&&args[2]!=null) {
	    	MainStuffConfig.ChangeStuff(args[1],args[2]);
	    	return true;
	    }
	    
	    
	    // The target player must be online, the target profession must exist in StuffList, share
	    // the player's basis profession and sit exactly one level above the current one. Example:
	    // from level 2 only a level 3 profession is accepted; level 2 or 4 gets a different
	    // refusal. Failures return false.
	    if (sender.isOp() && args[0].equalsIgnoreCase("setzygg")&&args[1]!=null&&args[2]!=null) {
	    	Player player = Bukkit.getPlayer(args[1]);
	    	if(player == null || MainStuffList.StuffList.get(args[2]) == null) return false;
	    	String name = MainStuffConfig.getPlayerStuff(player.getName());
	    	if(name ==null) {
	    		player.sendMessage("§c[§4§l系统§c] §4你还没有职业,不能进行进阶.!");
	    		return false;
	    	}
	    	EntityStuff entityStuff = MainStuffList.StuffList.get(args[2]);
	    	EntityStuff entityStuffPlayer = MainStuffList.StuffList.get(name);
	    	if(!entityStuff.getBasisStuff().equals(entityStuffPlayer.getBasisStuff())) {
	    		player.sendMessage("§c[§4§l系统§c] §4你的职业并不能进阶为"+entityStuff.getStuffName()+"!");
	    		return false;
	    	}
	    	if((entityStuffPlayer.getStuffLevel()+1) != entityStuff.getStuffLevel()) {
	    		if((entityStuffPlayer.getStuffLevel()+1) > entityStuff.getStuffLevel()) {
	    			player.sendMessage("§c[§4§l系统§c] §4你不能进阶为低级职业,你已早超越了这个职业了!");
	    		}
	    		
	    		if((entityStuffPlayer.getStuffLevel()+1) < entityStuff.getStuffLevel()) {
	    			player.sendMessage("§c[§4§l系统§c] §c你不能直接进阶为该职业,请一步一步进阶!");
	    		}
	    		return false;
	    	}
	    	
	    	MainStuffConfig.ChangeStuff(args[1],args[2]);
	    	player.sendMessage("§c[§4§l系统§c] §e恭喜你,职业进阶了!你可以使用使用更高级的职业武器了!");
	    	// The broadcast colours the new profession name through StuffColor, keyed by its
	    	// level.
	    	String nameColor = MainStuffList.StuffColor.get(entityStuff.getStuffLevel());
	    	String nameColorAndName = nameColor+entityStuff.getStuffName();
	    	Bukkit.broadcastMessage("§c[§4§l系统§c] §e玩家§9"+args[1]+"§e将职业进阶为§f"
	    	+nameColorAndName+"§e,简直无人能及！，§E让我们祝贺他吧!!");
	    	return true;
	    }
	    
	    // addzy and listzy hand the argument and the sender, cast to Player, to MainStuff.
	    if (sender.isOp() && args[0].equalsIgnoreCase("addzy")&&args[1]!=null) {
	    	mainStuff.CommanderformAdd(args[1],(Player)sender);
	    	return true;
	    }
	    
	    if (sender.isOp() && args[0].equalsIgnoreCase("listzy")&&args[1]!=null) {
	    	mainStuff.CommanderformList(args[1],(Player)sender);
	    	return true;
	    }
	    
	    // Sets a tier from args[1] for the name in args[2], and each tier needs the stored value
	    // to be the previous tier: 1 from -1.0 or 0.0, then 3, 5, 7, 9, 11, 13, and 16 from 13.
	    // Example: stored 5 accepts 7 but refuses 9. A tier outside this list changes nothing and
	    // still returns true.
	    if (sender.isOp() && args[0].equalsIgnoreCase("addti")&&args[1]!=null&&args[2]!=null) {
	    	if(args[1].equals("1")) {
	    	    if(PlayerConfig.getPlayerInvAddition(args[2])!=-1.0&&PlayerConfig.getPlayerInvAddition(args[2])!=0.0) {
				 	sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
			 	}
			    else {
			    	PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
			    }
	    	}
	    	if(args[1].equals("3")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==1) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("5")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==3) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("7")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==5) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("9")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==7) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("11")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==9) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("13")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==11) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	if(args[1].equals("16")) {
	    		if(PlayerConfig.getPlayerInvAddition(args[2])==13) {
	    			PlayerConfig.setPlayerInvAddition(args[2],args[1]);
			    	sender.sendMessage("§f§l已添加玩家："+args[1]+"为"+args[2]+"的宝石加成率,你可以自己强化宝石提高,也可以帮助他人强化");
	    		}
				 else {
					 sender.sendMessage("§f§l条件不足添加失败!你可能还未达成上一个骑士精神条件");
				 }
	    		
	    	}
	    	return true;
	    }
	    
	    
	    // Every subcommand from here on casts the sender to Player, so the console is refused
	    // them.
	    if(!(sender instanceof Player)) return false;
	    Player p=(Player) sender;
	    
	    // info is checked before the yslq gate, so it works even when the sub-features are off.
	    if(args[0].equalsIgnoreCase("info")) {
	    	PrintsProperty(p);
	    	return true;
	    }
	    // With yslq at 0, every subcommand below is refused with a message.
	    if(getConfig().getInt("yslq")==0) {
	        p.sendMessage("副本内不开放其他子功能");
	        return false;
	    }
	    
	    // getbs and get read a stored ItemStack from the plugin config at GemItem or ForgeItem
	    // followed by the two arguments as path keys.
	    if(args[0].equalsIgnoreCase("getbs")&&args[1]!=null&&args[2]!=null&&p.isOp()) {
	    	ItemStack item = getConfig().getItemStack("GemItem."+args[1]+"."+args[2]);
	    	p.getInventory().addItem(item);
	    	return true;
	    }
	    if(args[0].equalsIgnoreCase("get")&&args[1]!=null&&args[2]!=null&&p.isOp()) {
	    	ItemStack item = getConfig().getItemStack("ForgeItem."+args[1]+"."+args[2]);
	    	p.getInventory().addItem(item);
	    	return true;
	    }
	    
	    if(args[0].equalsIgnoreCase("set")&&args[1]!=null&&args[2]!=null&&p.isOp()) {
	    	loreDamageconfig.setItem(p,args[1],args[2]);
	    	return true;
	    }
	    
	    if(args[0].equalsIgnoreCase("setfj")&&args[1]!=null&&p.isOp()) {
	    	loreDamageconfig.setFjItem(p,args[1]);
	    	return true;
	    }
	    
	    if(args[0].equalsIgnoreCase("setdz")&&args[1]!=null&&args[2]!=null&&p.isOp()) {
	    	loreDamageconfig.setdzItem(p,args[1],args[2]);
	    	return true;
	    }
	    
	    // setpr needs five arguments after the subcommand, checked by length rather than by null
	    // tests.
	    if(args[0].equalsIgnoreCase("setpr")&&args.length>5&&p.isOp()) {
	    	loreDamageconfig.setDzProperty(p,args[1],args[2],args[3],args[4],args[5]);
	    	return true;
	    }
	    
	    if(args[0].equalsIgnoreCase("setDzitem")&&args[1]!=null&&p.isOp()) {

	    	loreDamageconfig.setDzItem(p,args[1]);
	    	return true;
	    }
	    
	    // Stops a bare open before the checks below read args[1].
	    if (args[0].equalsIgnoreCase("open")&&args.length<2) return false;
	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("dz")) {
			forgeSystem.OpenGui(p);
			return true;
		}
	    
	    // The advancement GUI opens only at experience level 30 or above.
	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("jj")) {
	    		if(p.getLevel() >= 30) {
				advancedItem.openGUI(p);
	    		}
	    		else {
	    			p.sendMessage("§c[§4§l系统§c] §6进阶系统极度危险。");
	    			p.sendMessage("§c[§4§l系统§c] §6进阶系统需要30级开启，您的等级不足！");
	    		}
				return true;
	    }

	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("fj")) {
			resolveSystem.OpenGui(p);
			return true;
		}
	    
	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("qh")) {
			intensifyGemSystem.OpenGui(p);
			return true;
		}
	    
	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("bs")) {
			gemsystem.OpenMosaicGui(p);
			return true;
		}
	    
	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("xz")) {
			unloadGemSystem.OpenGui(p);
			return true;
		}


	    if (args[0].equalsIgnoreCase("open")&&args[1].equalsIgnoreCase("zy")) {
			mainStuff.mainStuffGui.openGui(p);
			return true;
		}
	    
		  
	    return false;
	}
	/**
	 * Prints the stats held in PlayerInfoMapC for p, showing each line only when its value is
	 * non-zero; the PvP damage shown is the PvE figure divided by 7.
	 */
	public void PrintsProperty(Player p) {
		
		p.sendMessage("§5[§9§l系统§5] §6请穿戴有属性的装备和武器,否则无法显示");
		p.sendMessage("§5[§9§l系统§5] §6你的属性信息：");
		p.sendMessage("§f§l========================");
		PlayerProperty pp = PlayerInfoMapC.get(p.getName());
		if(pp.getDidui()!=null) {
			// Each hostile effect is listed with its chance, level and duration in seconds.
			Iterator<EffectHostile> it = pp.getDidui().iterator();
			while(it.hasNext()) {
				EffectHostile eh = it.next();
				p.sendMessage("§c[§4§l信息§c] §e攻击时"+eh.getProbability()+"%对敌人造成"+eh.getName()+eh.getLevel()+"效果持续"+eh.getTime()+"秒");
			}
		
		} //debuff攻击时添加
		if(pp.getMinDamage()!=0.0) {
			p.sendMessage("§5[§4§l信息§5] §f§lPVE§a最小伤害:§4§l"+pp.getMinDamage()+" §a最大伤害:§4§l"+pp.getMaxDamage( ));
			p.sendMessage("§5[§4§l信息§5] §f§lPVP§a最小伤害:§4§l"+(pp.getMinDamage( )/7)+" §a最大伤害:§4§l"+(pp.getMaxDamage( )/7));
			p.sendMessage("§5[§9§l提示§5]§a§l不计算对方盔甲材质及装备护甲值PVP值,PVP值比PVE少7倍");
			
		}
		
		if(pp.getHealth()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a增加血量:§4§l"+pp.getHealth()+" §a最大生命上线的增加");

		if(pp.getCritChance()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a暴击几率:§4§l"+pp.getCritChance()+"% §a暴击倍数的触发几率");
		if(pp.getCritMultiple()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a暴击倍数:§4§l"+pp.getCritMultiple()+"% §a如:暴击倍数为300%，触发暴击后，伤害则翻3倍");//攻击时，触发倍率
		if(pp.getArmour()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a增加护甲:§4§l"+pp.getArmour()+"% §a护甲值最高四件加起来百分之400");
		if(pp.getRecover()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a每次回血:§4§l"+pp.getRecover()+" §a每次回血时的数量");
		if(pp.getSuckBlood()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a攻击吸血:§4§l"+pp.getSuckBlood()+" §a攻击吸血恢复的数量");

		if(pp.getSUckCance()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a吸血几率:§4§l"+pp.getSUckCance()+"% §a吸血技能的触发几率");
		if(pp.getSpeed()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a移动速度:§4§l"+pp.getSpeed()+"% §a增加基础移动速度");
		if(pp.getDodge()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a闪避:§4§l"+pp.getDodge()+"% §a被攻击时,概率闪避对方的§f§l全部伤害");
		if(pp.getHitDodge()!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a命中:§4§l"+pp.getHitDodge()+"% §a如对方触发了闪避,则有概率破处对方闪避");
		if(pp.getResistMultiple()!=0.0) {
			p.sendMessage("§5[§4§l信息§5] §a抵抗暴击:§4§l"+pp.getResistMultiple()+"%");
			p.sendMessage("§5[§9§l提示§5]§a§lPVP对方触发暴击后，必定抵抗暴击的"+pp.getResistMultiple()+"%伤害[基础伤害不抵抗]");
		}
			
		if(pp.ArriveWeak!=0.0)
			p.sendMessage("§5[§4§l信息§5] §a(抗弱)抵抗弱化:§4§l"+pp.getArriveWeak()+" %§a被弱化后,可以减少弱化的程度.");
		
		if(pp.Strength!=0.0) {
			p.sendMessage("§5[§4§l信息§5] §a(免伤)免伤:§4§l"+pp.getStrength()+" §a");
			p.sendMessage("§5[§9§l提示§5]§a§l如受到1000真实伤害,你的免伤300,你可以直接免伤300伤害.");
		}
		p.sendMessage("§f§l=============================");
		
		
		// Remaining time is the stored duration minus whole seconds elapsed since current, using
		// integer division. Example: time 60 with 25.9 s elapsed gives remain 25 and remainWeaken
		// 35.0.
		WeakenEntity weakenEntity = LoreGlobal.WeakenList.get(p.getName());
		if(weakenEntity !=null ) {
			long remain = (System.currentTimeMillis() - weakenEntity.current) / 1000;
			
			double remainWeaken = weakenEntity.time - remain;
			p.sendMessage("§4[§4§l警告§4] §c你目前处于弱化状态 整体属性下降了:§4§l"+weakenEntity.rate+"%§c弱化剩余结束时间:"+remainWeaken+"/"+weakenEntity.time);		
		}

		// Speed weakening is kept in a separate map in LoreSpeed and shown with the same
		// arithmetic.
		weakenEntity = LoreSpeed.WeakenList.get(p.getName());
		if(weakenEntity !=null ) {
			long remain = (System.currentTimeMillis() - weakenEntity.current) / 1000;
			
			double remainWeaken = weakenEntity.time - remain;
			p.sendMessage("§4[§4§l警告§4] §c速度属性被额外弱化了:§4§l"+weakenEntity.rate+"%§c弱化剩余结束时间:"+remainWeaken+"/"+weakenEntity.time);
 
		}
	    
	}
	  
	
	/**
	 * Cancels vanilla wear when a lore line equals §4耐久无限 exactly, because List.contains compares
	 * whole elements. The timer below tests the same marker with startsWith, so a line with text
	 * after it is handled there but not here.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerItemDamageEvent(PlayerItemDamageEvent event)//玩家物品损坏事件
	{



		ItemStack item = event.getItem();
		
		if(item.hasItemMeta()&&item.getItemMeta().hasLore())
		{
			List<String> lore = item.getItemMeta().getLore();
			
			if(lore.contains("§4耐久无限"))
			{
				event.setCancelled(true);
			}
			
			
		}

	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void itBreak(PlayerItemBreakEvent event)//耐久值损坏事件 损坏的物品
	{
	}
	
	//每秒检查在线玩家的物品：标记为移除的删除，按lore记录的耐久值扣减
	public void addDur() {
		
		// scheduleSyncRepeatingTask runs on the main server thread after a 20-tick delay and then
		// every 20 ticks. For each player the removal pass runs first, so an item marked during
		// one run is deleted on the next.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
				
				Player p;
				// toArray takes a snapshot of the online players for this run.
				for (Object o : Bukkit.getOnlinePlayers().toArray()) {
					p = (Player) o;
					PlayerInventory inventory = p.getInventory();
					// Every slot, then each armour slot separately, is set to air when remove
					// finds the removal marker; updateInventory resends the change to the client.
					for (int i = 0; i < inventory.getSize(); i++) {
						if (remove(inventory.getItem(i))) {
							inventory.setItem(i, new ItemStack(Material.AIR));
							p.updateInventory();
						}
					}
					if (remove(inventory.getBoots())) {
						inventory.setBoots(new ItemStack(Material.AIR));
						p.updateInventory();
					}
					if (remove(inventory.getChestplate())) {
						inventory.setChestplate(new ItemStack(Material.AIR));
						p.updateInventory();
					}
					if (remove(inventory.getHelmet())) {
						inventory.setHelmet(new ItemStack(Material.AIR));
						p.updateInventory();
					}
					if (remove(inventory.getLeggings())) {
						inventory.setLeggings(new ItemStack(Material.AIR));
						p.updateInventory();
					}
					
                    // Moves vanilla wear into the lore counter. The damage value built up since
                    // the last run is subtracted from the lore's current durability and then reset
                    // to 0, so the vanilla bar never fills while the lore keeps the count.
                    for (ItemStack i : inventory.getContents()) {
                        if (i != null&&i.getType() != Material.AIR&&i.getDurability() != 0&&i.hasItemMeta()&&i.getItemMeta().hasLore()) { //只处理已损耗且带lore的物品
                        	// r is the index of the lore line being read; it only advances in the
                        	// else branch because every matching branch breaks out.
                        	int r = 0;
                            for (final String lore : i.getItemMeta().getLore()) {
                                if (lore.equalsIgnoreCase("§4耐久: 移除")) {
                                    break;
                                }
                                if (lore.startsWith("§4耐久无限")) {
                                    i.setDurability((short)0); //再将无限耐久的耐久值设为0。
                                    p.updateInventory();
                                    break;
                                }
                                if (lore.startsWith("§4耐久值:")) { //有耐久
                                    // Parses the text after the first colon as current/max.
                                    // Example: §4耐久值: 120/200 with a damage value of 7 gives dur
                                    // 113, rewritten below as §4耐久值: 113/200.
                                    long dur = Long.parseLong(lore.split(":")[1].split("/")[0].trim());
                                    long max = Long.parseLong(lore.split(":")[1].split("/")[1].trim()); //获取耐久
                                    dur -= i.getDurability(); //扣除已损耗的耐久
                                    i.setDurability((short)0); //将耐久值设为0
                                    if (dur <= 0) { //如果在减法操作后 耐久小于0，(即 初始耐久为1，但执行耐久操作后就会让其耐久值为0或负数）
                                        List<String> lores = i.getItemMeta().getLore();
                                        // The counter line is replaced by the removal marker, so
                                        // the removal pass of a later run deletes the item.
                                        lores.set(r, "§4耐久: 移除");
                                        ItemMeta meta = i.getItemMeta();
                                        meta.setLore(lores);
                                        i.setItemMeta(meta);
                                        p.updateInventory();
                                        break;
                                    }
                                    List<String> lores = i.getItemMeta().getLore();
                                    lores.set(r, "§4耐久值: " + dur + "/" + max);
                                    ItemMeta meta = i.getItemMeta();
                                    meta.setLore(lores);
                                    i.setItemMeta(meta);
                                    p.updateInventory();
                                    break;
                                }
                                else {
                                    ++r;
                                }
                            }
                        }
                    }
                    // Same conversion for the armour slots read from getArmorContents, with the
                    // same marker order: removal first, then unbreakable, then the counter.
                    for (ItemStack i : inventory.getArmorContents()) {
                        if (i != null&&i.getType() != Material.AIR&&i.getDurability() != 0&&i.hasItemMeta()&&i.getItemMeta().hasLore()) {
                            int r = 0;
                            for (final String lore : i.getItemMeta().getLore()) {
                                if (lore.equalsIgnoreCase("§4耐久: 移除")) {
                                    break;
                                }
                                if (lore.startsWith("§4耐久无限")) {
                                    i.setDurability((short)0);
                                    p.updateInventory();
                                    break;
                                }
                                if (lore.startsWith("§4耐久值:")) {
                                    long dur = Long.parseLong(lore.split(":")[1].split("/")[0].trim());
                                    long max = Long.parseLong(lore.split(":")[1].split("/")[1].trim());
                                    dur -= i.getDurability();
                                    i.setDurability((short)0);
                                    if (dur <= 0) {
                                        List<String> lores = i.getItemMeta().getLore();
                                        lores.set(r, "§4耐久: 移除");
                                        ItemMeta meta = i.getItemMeta();
                                        meta.setLore(lores);
                                        i.setItemMeta(meta);
                                        p.updateInventory();
                                        break;
                                    }
                                    List<String> lores = i.getItemMeta().getLore();
                                    lores.set(r, "§4耐久值: " + dur + "/" + max);
                                    ItemMeta meta = i.getItemMeta();
                                    meta.setLore(lores);
                                    i.setItemMeta(meta);
                                    p.updateInventory();
                                    break;
                                }
                                else {
                                    ++r;
                                }
                            }
                        }
                    }
				}
			}
			// Reports whether any lore line equals the removal marker, ignoring case; a null item,
			// air, or a missing meta or lore gives false.
			public boolean remove(final ItemStack i) {
				if (i == null || i.getType() == Material.AIR) {
					return false;
				}
				if (!i.hasItemMeta()) {
					return false;
				}
				if (!i.getItemMeta().hasLore()) {
					return false;
				}
				for (String lore : i.getItemMeta().getLore()) {
					if (lore.equalsIgnoreCase("§4耐久: 移除")) {
						return true;
					}
				}
				return false;
			}
		
		}, 20, 20);
	}
	
	

}
