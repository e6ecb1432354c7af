/*
 * Plugin entry point that keeps a YAML kill file beside the normal config and answers the /dragon
 * command. onEnable loads the file before creating DragonHunterManager, so the manager's map
 * starts from saved counts; it then looks up a Vault economy and disables itself if there is none.
 * onDisable writes the map back through the save-only manager constructor. The command reads
 * DragonHunterManager.dragonKills to show help, the sender's kills, an online player's kills or
 * the sum of all kills. loadFiles and saveFiles share loadFailed so an unreadable file is left as
 * it is.
 */
package me.jalvitor.dragonhunter;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static Economy econ = null;
	/**
	 * The path is relative to the server's working directory, not the plugin's data folder.
	 */
	public File myPlayerData = new File("plugins/" + File.separator + "DragonHunter", "DragonData.yml");
	/**
	 * Loaded once here as the object is built and again in loadFiles; if the file is absent this
	 * yields an empty configuration.
	 */
	public FileConfiguration pdata = YamlConfiguration.loadConfiguration(myPlayerData);
	// set when the data file cannot be read, so no save writes over it
	private boolean loadFailed = false;
	
	@Override
	public void onEnable() {
		this.saveDefaultConfig();
		// Loading must come before the manager is built, since its constructor copies pdata into
		// the kill map; the save then writes the file back.
		loadFiles();
		saveFiles();
		
		// Built before the economy check, so the kill map is filled even when the plugin then
		// disables itself.
		new DragonHunterManager(this);
		// if vault is not present then we disable
		if (!setupEconomy()) {
			this.getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	@Override
	public void onDisable() {
		this.saveDefaultConfig();
		saveFiles();
		// The int argument is never read; any value picks the constructor that saves the map to
		// pdata and disk.
		new DragonHunterManager(this, 5);
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders and other commands skip every branch and return false, which Bukkit
		// answers with the command's usage text.
		if (cmd.getName().equalsIgnoreCase("dragon") && sender instanceof Player) {
			Player player = (Player) sender;
			if (args.length == 0) {
				player.sendMessage(ChatColor.BLACK + "------------ " + ChatColor.DARK_PURPLE + "Dragon Hunter Help " + ChatColor.BLACK + "------------");
				player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have u killed.");
				player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills <player name>" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have that player killed.");
				player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills total" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have been killed.");
				player.sendMessage(ChatColor.DARK_AQUA + "/dragon bar <on/off>" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Shows or remove a enderdragon bar.");
				player.sendMessage(ChatColor.BLACK + "------------------------------------------");
				
				return true;
			}
			// "help" is checked without looking at the count, so "/dragon help x" also shows help;
			// an unknown first word falls through to return false.
			if (args.length == 1 || args.length == 2) {
				if (args[0].equalsIgnoreCase("help")) {
					if (player.hasPermission("dragon.help")) {
						player.sendMessage(ChatColor.BLACK + "------------ " + ChatColor.DARK_PURPLE + "Dragon Hunter Help " + ChatColor.BLACK + "------------");
						player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have u killed.");
						player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills <player name>" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have that player killed.");
						player.sendMessage(ChatColor.DARK_AQUA + "/dragon kills total" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Show how many dragons have been killed.");
						player.sendMessage(ChatColor.DARK_AQUA + "/dragon bar <on/off>" + ChatColor.WHITE + " -> " + ChatColor.DARK_GREEN + "Shows or remove a enderdragon bar.");
						player.sendMessage(ChatColor.BLACK + "------------------------------------------");
						return true;
					} else {
						player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("kills")) {
					if (args.length == 1) {
						if (player.hasPermission("dragon.kills")) {
							if (DragonHunterManager.dragonKills.containsKey(player.getUniqueId())) {
								player.sendMessage(ChatColor.DARK_AQUA + "You have killed " + DragonHunterManager.dragonKills.get(player.getUniqueId()) + ChatColor.DARK_PURPLE + " Ender Dragons!");
							} else {
								player.sendMessage(ChatColor.DARK_AQUA + "You have killed 0" + ChatColor.DARK_PURPLE + " Ender Dragons!");
							}
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");
							return true;
						}
					}
					if (args.length == 2){
						// "total" is tested before any name lookup, so a player named total cannot
						// be looked up. The sum walks every stored entry: counts of 2 and 3 give
						// 5.
						if (args[1].equalsIgnoreCase("total")) {
							if (player.hasPermission("dragon.kills.total")) {
								int total = 0;
								
								for(UUID key : DragonHunterManager.dragonKills.keySet()) {
									Integer value = DragonHunterManager.dragonKills.get(key);
									total = total + value;
								}
								player.sendMessage(ChatColor.DARK_AQUA + "" + total + ChatColor.DARK_PURPLE + " Ender Dragons" + ChatColor.DARK_AQUA + " have been killed!");
								return true;
							} else {
								player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");
								return true;
							}
						} else {
							// Only online players are found, and that check happens before the
							// permission check.
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target == null) {
								player.sendMessage(ChatColor.DARK_RED + "That player is not online!");
								return true;
							}
							if (player.hasPermission("dragon.kills.targetPlayer")) {
								player.sendMessage(ChatColor.DARK_AQUA + "The player " + target.getName() + " have killed " + DragonHunterManager.dragonKills.getOrDefault(target.getUniqueId(), 0) + ChatColor.DARK_PURPLE + " Ender Dragons!");
								return true;
							} else {
								player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");
								return true;
							}
						}
						
					}
					
				}
			}
			// Three or more words are always refused with a pointer to help, whatever the first
			// word is.
			if (args.length >= 3) {
				player.sendMessage(ChatColor.DARK_RED + "Invalid Command. Use /dragon help to see all the commands!");
				return true;
			}
		
		}
		
		return false;
	}
	public void saveFiles() {
		// Skipping the save keeps a file that failed to parse from being replaced by an empty or
		// partial one.
		if (loadFailed) {
			return;
		}
		try {
			pdata.save(myPlayerData);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void loadFiles() {
		if (myPlayerData.exists()) {
			try {
				pdata.load(myPlayerData);
			} catch (IOException | InvalidConfigurationException e) {
				loadFailed = true;
				e.printStackTrace();
			}
		} else {
			// A missing file is created by saving the still empty configuration.
			try {
				pdata.save(myPlayerData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (economyProvider != null) {
			econ = economyProvider.getProvider();
		}

		// econ stays null when no Vault economy provider is registered, which makes onEnable
		// disable the plugin.
		return (econ != null);
	}
}
