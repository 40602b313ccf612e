// Stand-in for a Minecraft server: loads the plugins in ./plugins, ticks 20 times a second and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

	public final World world = new World("world");
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final CommandSender console = new CommandSender("console", true);
	final PluginManager pluginManager = new PluginManager();
	final YamlConfiguration names;
	private final File folder;
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public Server(File folder) {
		this.folder = folder;
		names = YamlConfiguration.loadConfiguration(new File(folder, "players.yml"));
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.currentTimeMillis() + 50;; next += 50) {
			server.tick();
			for (String line; (line = lines.poll(next - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
				if (line.trim().equals("stop")) {
					server.stop();
					return;
				}
				try {
					server.console(line);
				} catch (Exception e) {
					System.out.println("Error: " + e);
				}
			}
		}
	}

	// Loads a plugin jar (or classes folder) the way its plugin.yml describes, and enables it.
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		YamlConfiguration description;
		try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description = YamlConfiguration.loadConfiguration(reader);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.getString("name")));
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(command, plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + description.getString("name"));
	}

	public void tick() {
		tasks.removeIf(task -> !task.tick());
	}

	/**
	 * Unlike Bukkit, disabling leaves the plugin's tasks and commands registered.
	 */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * Unlike Bukkit, a command that no plugin registered is only echoed as '[name ran] line', and
	 * a false result from onCommand sends '/' plus the label, not the usage text from plugin.yml.
	 */
	void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			System.out.println("[" + sender.getName() + " ran] " + line);
		} else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("/" + words[0]);
		}
	}

	public void console(String line) throws IOException {
		String[] words = line.trim().split(" +");
		if (words[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
		} else if (words[0].equals("join")) {
			Location location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			Player player = new Player(words[1], words.length > 5 && words[5].equals("op"), location);
			players.put(player.getName(), player);
			names.set(player.getUniqueId().toString(), player.getName());
			names.save(new File(folder, "players.yml"));
			System.out.println(player.getName() + " joined");
		} else if (words[0].equals("drop")) {
			Player player = player(words[1]);
			ItemStack hand = player.getInventory().getItemInMainHand();
			ItemStack one = hand.clone();
			one.setAmount(1);
			hand.setAmount(hand.getAmount() - 1);
			player.getInventory().setItemInMainHand(hand.getAmount() > 0 ? hand : null);
			Item item = world.dropItemNaturally(player.getLocation(), one);
			if (cancelled(new PlayerDropItemEvent(player, item))) {
				item.remove();
				hand.setAmount(hand.getAmount() + 1);
				player.getInventory().setItemInMainHand(hand);
			}
		} else if (words[0].equals("pickup")) {
			Player player = player(words[1]);
			Item item = item(words[2]);
			if (!cancelled(new PlayerPickupItemEvent(player, item))) {
				// The stack takes the first empty slot and never merges with a matching stack, as
				// Bukkit's inventory would.
				player.getInventory().addItem(item.getItemStack());
				item.remove();
			}
		} else if (words[0].equals("despawn")) {
			Item item = item(words[1]);
			if (!cancelled(new ItemDespawnEvent(item))) {
				item.remove();
			}
		} else if (words[0].equals("entities")) {
			for (Entity entity : world.entities.values()) {
				System.out.println(entity);
			}
		} else if (words[0].equals("inventory")) {
			ItemStack[] contents = player(words[1]).getInventory().getContents();
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] != null) {
					System.out.println(contents[slot] + (slot == 0 ? " (held)" : ""));
				}
			}
		} else {
			throw new IllegalArgumentException("unknown line: " + line);
		}
	}

	private boolean cancelled(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name);
		}
		return player;
	}

	private Item item(String id) {
		Entity entity = world.entities.get(Integer.parseInt(id));
		if (!(entity instanceof Item)) {
			throw new IllegalArgumentException("no item with id " + id);
		}
		return (Item) entity;
	}
}
