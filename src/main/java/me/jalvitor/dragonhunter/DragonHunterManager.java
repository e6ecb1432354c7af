/*
 * Counts Ender Dragon kills per player, rewards the killer and brings the dragon back. Counts live
 * in a static map keyed by player UUID, which Main's command handler reads directly. The
 * one-argument constructor registers the death listener and fills the map from Main's pdata, so
 * Main.loadFiles must run first. On each dragon death with a player killer, the count goes up,
 * players are told, the killer is paid through Main.econ and a new dragon is scheduled at the same
 * spot.
 */
package me.jalvitor.dragonhunter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class DragonHunterManager implements Listener {
	Main plugin;
	/**
	 * A UUID with no entry has killed no dragons; every stored value is at least 1.
	 */
	public static HashMap<UUID, Integer> dragonKills = new HashMap<UUID, Integer>();
	public static int total = 0; 
	
	public DragonHunterManager(Main plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
		loadDragonMap();
	}
	
	// only writes the kill map to the data file
	public DragonHunterManager(Main plugin, int mode) {
		this.plugin = plugin;
		saveDragonMap();
	}
	
	@EventHandler
	public void onDragonKill(EntityDeathEvent e) {
		LivingEntity deadEntity = e.getEntity();
		Player player = e.getEntity().getKiller();
		// Both keys are read for every entity death. A missing key gives 0, so no reward and an
		// immediate respawn; Time 30 gives 20*30 = 600 ticks.
		int respawnTime = plugin.getConfig().getInt("Dragon Respawn.Time");
		double reward = plugin.getConfig().getDouble("Money");
		
		if (deadEntity instanceof EnderDragon && player != null) {
			
			// check if that player already killed 
			if (dragonKills.containsKey(player.getUniqueId())) {
				
				// get the player value
				int totalPlayerKills = dragonKills.get(player.getUniqueId());
				
				// store the incremented value in the hash
				dragonKills.put(player.getUniqueId(), totalPlayerKills +1);
				
			} else {
				dragonKills.put(player.getUniqueId(), 1);
			}
			
			//message the player
			player.sendMessage(ChatColor.DARK_AQUA + "Nice! You have just killed an " + ChatColor.DARK_PURPLE + "Ender Dragon!");
			
			// message all other players
			for(Player onlinePlayer: Bukkit.getOnlinePlayers()) {
				if (onlinePlayer.getUniqueId() != player.getUniqueId()) {
					onlinePlayer.sendMessage(ChatColor.DARK_AQUA + player.getName() + " has just killed an " + ChatColor.DARK_PURPLE + "Ender Dragon!");
				}
			}
			
			// give the reward to the player
			EconomyResponse response = Main.econ.depositPlayer(player, reward);
			if (response.transactionSuccess()) {
				player.sendMessage(ChatColor.DARK_AQUA + "Reward: " + ChatColor.DARK_PURPLE + reward);
			}
			
			// spawn dragon after the configured delay (seconds to ticks)
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

				@Override
				public void run() {
					// dragon respawn
					deadEntity.getWorld().spawnEntity(deadEntity.getLocation(), EntityType.ENDER_DRAGON);
				}
			}, 20*respawnTime);		

		} 
	}
	
	public void loadDragonMap() {
		// Each key under the section must be a UUID string; any other key makes UUID.fromString
		// throw and ends the load there.
		if (plugin.pdata.contains("Dragon Kills.")) {
			for(String stringKey: plugin.pdata.getConfigurationSection("Dragon Kills.").getKeys(true)) {
				int value = plugin.pdata.getInt("Dragon Kills." + stringKey);
				UUID key = UUID.fromString(stringKey);
				
				dragonKills.put(key, value);
			}
		}
	}
	
	public void saveDragonMap() {
		for (Map.Entry<UUID, Integer> e : dragonKills.entrySet()) {
			plugin.pdata.set("Dragon Kills." + e.getKey().toString(), e.getValue());
		}
		// Nothing reaches disk when Main marked the load as failed.
		plugin.saveFiles();
	}
}
