package com.lantanex.nmain;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Resends a player's inventory on the next tick, so the client shows the slots as the server kept
 * them after a move was cancelled.
 */
public class UpdateInventoryTask extends BukkitRunnable {

	public Player player;

	public UpdateInventoryTask(Player player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.updateInventory();
	}
}
