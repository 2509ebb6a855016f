package com.lantanex.nmain.clearf;

import com.lantanex.nmain.Nmain;

import java.util.ArrayList;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 清除附魔装备: stats come from lore only, so vanilla enchantments are stripped from everything
 * online players carry and wear.
 */
public class ClearfmEqui {

	public Nmain nmain;

	public ClearfmEqui(Nmain nmain) {
		this.nmain = nmain;
	}

	/**
	 * Starts after 20 ticks and repeats every 20 ticks. getContents covers the armour and off-hand
	 * slots as well.
	 */
	public void qingchu() {
		nmain.getServer().getScheduler().scheduleSyncRepeatingTask(nmain, new Runnable() {
			@Override
			public void run() {
				for (Player p : nmain.getServer().getOnlinePlayers()) {
					for (ItemStack item : p.getInventory().getContents()) {
						if (item == null) {
							continue;
						}
						for (Enchantment enchantment : new ArrayList<Enchantment>(item.getEnchantments().keySet())) {
							item.removeEnchantment(enchantment);
						}
					}
				}
			}
		}, 20L, 20L);
	}
}
