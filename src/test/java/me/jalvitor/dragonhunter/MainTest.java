package me.jalvitor.dragonhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import economy.SimpleEconomy;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
	/**
	 * The folder is relative to the working directory, so the tests read and write real files
	 * there.
	 */
	static final File DATA = new File("plugins/DragonHunter");
	static final Location WHERE = new Location(5, 80, -3);
	static final String NICE = "Nice! You have just killed an Ender Dragon!";
	final SimpleEconomy economy = new SimpleEconomy();
	Server server;
	JavaPlugin plugin;
	Player steve;
	Player alex;

	@Before
	public void clean() {
		for (String file : List.of("config.yml", "DragonData.yml")) {
			new File(DATA, file).delete();
		}
		// Both are static, so they outlive each Server and plugin and must be reset between tests.
		DragonHunterManager.dragonKills.clear();
		Main.econ = null;
	}

	/**
	 * A null economy is registered as null, so getRegistration returns null and the plugin finds
	 * no provider.
	 */
	void start(Economy economy) throws Exception {
		server = new Server();
		server.register(Economy.class, economy);
		plugin = server.load();
		steve = server.join("Steve", "dragon.help", "dragon.kills", "dragon.kills.targetPlayer", "dragon.kills.total");
		alex = server.join("Alex");
	}

	void die(LivingEntity entity) throws Exception {
		server.callEvent(new EntityDeathEvent(entity));
	}

	/**
	 * Only the last message is compared, so for the multi-line help only its final line is
	 * checked.
	 */
	void answers(Player player, String command, String expected) {
		server.dispatch(player, command);
		assertEquals(expected, player.messages.get(player.messages.size() - 1));
	}

	@Test
	public void countsAreSavedOnStopAndLoadedOnStart() throws Exception {
		start(economy);
		assertTrue(new File(DATA, "config.yml").exists() && new File(DATA, "DragonData.yml").exists());
		die(new EnderDragon(server.world, WHERE, steve));
		server.disablePlugin(plugin);
		assertTrue(Files.readString(new File(DATA, "DragonData.yml").toPath()).contains(steve.getUniqueId() + ": 1"));
		// Emptying the map makes the next answer depend on what start reads back from the file.
		DragonHunterManager.dragonKills.clear();
		start(economy);
		answers(steve, "/dragon kills", "You have killed 1 Ender Dragons!");
		server.disablePlugin(plugin);
		// A data file that cannot be parsed must come out unchanged after a start and a stop.
		Files.writeString(new File(DATA, "DragonData.yml").toPath(), "Dragon Kills: [");
		start(economy);
		server.disablePlugin(plugin);
		assertEquals("Dragon Kills: [", Files.readString(new File(DATA, "DragonData.yml").toPath()));
	}

	@Test
	public void withoutEconomyThePluginIsDisabled() throws Exception {
		start(null);
		die(new EnderDragon(server.world, WHERE, steve));
		// Together with the refused command, this shows the plugin disabled itself during
		// onEnable, since dispatch refuses once enabled is false.
		assertTrue(DragonHunterManager.dragonKills.isEmpty());
		answers(steve, "/dragon", "Unknown command: /dragon");
	}

	@Test
	public void aDragonKillCountsPaysAndRespawnsAfterTheDelay() throws Exception {
		start(economy);
		World end = new World(); // not the killer's world
		die(new EnderDragon(end, WHERE, steve));
		assertEquals(List.of(NICE, "Reward: 100.0"), steve.messages);
		assertEquals(List.of("Steve has just killed an Ender Dragon!"), alex.messages);
		assertEquals(100, economy.getBalance("Steve"), 0);
		// The respawn is due 1200 ticks (60 s) after the kill. After 1199 ticks the End is still
		// empty, and the next tick spawns the dragon at the dead dragon's location.
		server.advance(20 * 60 - 1);
		assertTrue(end.entities.isEmpty());
		server.advance(1);
		assertEquals(WHERE, end.entities.get(0).getLocation());
		answers(steve, "/dragon kills", "You have killed 1 Ender Dragons!");
	}

	@Test
	public void otherDeathsChangeNothing() throws Exception {
		start(economy);
		// A dragon with no killer and a death that is not a dragon must change nothing, even after
		// a full minute.
		die(new EnderDragon(server.world, WHERE, null));
		die(new LivingEntity(server.world, WHERE, steve));
		server.advance(20 * 60);
		assertTrue(steve.messages.isEmpty() && DragonHunterManager.dragonKills.isEmpty() && server.world.entities.isEmpty());
	}

	@Test
	public void aFailedDepositTellsNoReward() throws Exception {
		DATA.mkdirs();
		// Writing config.yml first stops saveDefaultConfig from copying the jar's file.
		// SimpleEconomy refuses -5, so no reward line follows.
		Files.writeString(new File(DATA, "config.yml").toPath(), "Money: -5");
		start(economy);
		die(new EnderDragon(server.world, WHERE, steve));
		assertEquals(List.of(NICE), steve.messages);
	}

	@Test
	public void commandsAnswerWithPermissionAndRefuseWithout() throws Exception {
		start(economy);
		String usage = "/dragon [help | kills [<player> | total]]";
		// A method reference gives a sender that is not a Player; the usage line means onCommand
		// returned false.
		server.dispatch(steve::sendMessage, "/dragon");
		assertEquals(List.of(usage), steve.messages);
		answers(alex, "/dragon", "------------------------------------------");
		for (String command : List.of("help", "kills", "kills Steve", "kills total")) {
			answers(alex, "/dragon " + command, "You do not have permission to use that command!");
		}
		die(new EnderDragon(server.world, WHERE, alex));
		answers(steve, "/dragon help", "------------------------------------------");
		answers(steve, "/dragon kills", "You have killed 0 Ender Dragons!");
		answers(steve, "/dragon kills Alex", "The player Alex have killed 1 Ender Dragons!");
		answers(steve, "/dragon kills Bob", "That player is not online!");
		answers(steve, "/dragon kills total", "1 Ender Dragons have been killed!");
		answers(steve, "/dragon kills Alex now", "Invalid Command. Use /dragon help to see all the commands!");
		answers(steve, "/dragon bar", usage);
	}
}
