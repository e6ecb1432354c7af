// Stand-in for a Minecraft server that runs one plugin, as its plugin manager, scheduler and services manager too.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import economy.SimpleEconomy;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final World world = new World();
	final Map<String, Player> players = new HashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new HashMap<>();
	private JavaPlugin plugin;
	private boolean enabled;
	private long tick;

	public Server() {
		Bukkit.server = this;
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public <T> void register(Class<T> service, T provider) {
		services.put(service, provider);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.get(service) == null ? null : new RegisteredServiceProvider<>(service.cast(services.get(service)));
	}

	public JavaPlugin load() throws ReflectiveOperationException {
		String main = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		enabled = true;
		plugin.onEnable();
		return plugin;
	}

	// from then on the plugin's command is refused
	public void disablePlugin(JavaPlugin owner) {
		if (enabled) {
			enabled = false;
			owner.onDisable();
			listeners.clear();
			tasks.clear();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/**
	 * The id returned is the count of pending tasks, so ids can repeat, and scheduling the same
	 * Runnable again only moves its due tick; Bukkit gives each task its own id.
	 */
	public int scheduleSyncDelayedTask(JavaPlugin owner, Runnable task, long delay) {
		tasks.put(task, tick + delay);
		return tasks.size();
	}

	// 20 ticks a second
	public void advance(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (Runnable task : new ArrayList<>(tasks.keySet())) {
				if (tasks.get(task) <= tick && tasks.remove(task) != null) {
					task.run();
				}
			}
		}
	}

	public Player join(String name, String... permissions) {
		players.put(name, new Player(name, world, permissions));
		return players.get(name);
	}

	/**
	 * Matches the exact, case-sensitive name only; Bukkit also matches a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" +");
		Map<String, String> command = plugin.getDescription().getCommands().get(words[0]);
		// A disabled plugin's command answers Unknown command here, and the permission in
		// plugin.yml is never checked; Bukkit checks that permission before onCommand and throws
		// for a disabled plugin.
		if (command == null || !enabled) {
			sender.sendMessage("Unknown command: /" + words[0]);
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.get("usage"));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		SimpleEconomy economy = new SimpleEconomy();
		if (!Arrays.asList(args).contains("no-economy")) {
			server.register(Economy.class, economy);
		}
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" +");
			try {
				switch (words[0]) {
					case "join" -> server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
					case "slay" -> server.callEvent(new EntityDeathEvent(new EnderDragon(server.world, new Location(0, 70, 0),
							words.length > 1 ? server.getPlayer(words[1]) : null)));
					case "wait" -> server.advance(20L * Integer.parseInt(words[1]));
					case "balance" -> System.out.println(words[1] + " has " + economy.getBalance(words[1]));
					default -> server.dispatch(words[0].equals("console") ? message -> System.out.println("[console] " + message)
							: server.getPlayer(words[0]), line.substring(line.indexOf('/')));
				}
			} catch (Exception e) {
				System.out.println("Cannot read: " + line + " (" + e + ")");
			}
		}
		server.disablePlugin(server.plugin);
	}
}
