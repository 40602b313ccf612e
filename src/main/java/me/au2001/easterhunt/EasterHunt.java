/*
 * Loads and runs the egg hunt plugin. On enable it loads config.yml, opens or creates eggs.yml as
 * the shared EasterEgg.config, registers this class as the event listener, and rebuilds each
 * stored respawning egg. It then starts a task that re-drops picked-up respawning eggs once their
 * delay has passed. The /easteregg subcommands hand out, toggle, respawn, clear and reload eggs.
 * The listeners turn a named egg dropped by a player into an EasterEgg, keep it from despawning,
 * and pass pickups on to EasterEgg.pickup.
 */
package me.au2001.easterhunt;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.SpawnEgg;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/*
 * Contains events and commands + configuration creation
 */

public class EasterHunt extends JavaPlugin implements Listener {

	/**
	 * Maps a player UUID to the unix second after which the "own egg" warning may be sent again.
	 * Entries are cleared lazily, on that player's next pickup attempt.
	 */
	private static HashMap<UUID, Long> cooldown = new HashMap<UUID, Long>();
	/**
	 * These display names are the only mark of an egg item: a drop, despawn or toggle matches only
	 * on exact equality, colour code included.
	 */
	private static String defname = ChatColor.BLUE + "Easter Egg",
			rspname = ChatColor.GOLD + "Respawning Easter Egg";

	public static Plugin plugin;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		plugin = this;

		//Loading eggs configuration
		File file = new File(getDataFolder(), "eggs.yml");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must be assigned before the loop below, because the EasterEgg constructor reads pickup
		// and delay from it through due().
		EasterEgg.config = YamlConfiguration.loadConfiguration(file);
		Bukkit.getPluginManager().registerEvents(this, plugin);

		//Respawning eggs creation
		for (String key : EasterEgg.config.getKeys(false)) {
			// Top-level keys are the egg ids that spawn() writes. A key that is not an integer
			// throws NumberFormatException here, and the remaining eggs are not loaded.
			int id = Integer.parseInt(key);
			ItemStack item = EasterEgg.config.getItemStack(key + ".item", new ItemStack(Material.AIR));
			UUID player = UUID.fromString(EasterEgg.config.getString(key + ".player"));
			String spname = Bukkit.getOfflinePlayer(player).getName();
			// Stored as "world x y z" in block coordinates, so "world 10 64 -5" becomes
			// Location(w, 10, 64, -5).
			String[] location = EasterEgg.config.getString(key + ".location").split(" ");
			World w = Bukkit.getWorld(location[0]);
			int x = Integer.parseInt(location[1]);
			int y = Integer.parseInt(location[2]);
			int z = Integer.parseInt(location[3]);

			// The constructor adds the egg to rspeggs and drops it at once if its delay has
			// already run out. Otherwise it is left for the task below.
			new EasterEgg(player, spname, new Location(w, x, y, z), item, id);
		}

		//Respawning eggs manager
		new BukkitRunnable() {

			@Override
			public void run() {
				// Runs every 20 ticks, starting at once. An egg whose entity is non-null is still
				// lying in the world and is skipped.
				for (EasterEgg egg : EasterEgg.rspeggs) {
					// Only waiting eggs (entity null) are checked.
					if (egg.egg == null && egg.due()) {
						egg.respawn();
						String broadcast = getConfig().getString("eggrespawn");
						broadcast = broadcast.replace("{PLAYER}", egg.spname);
						broadcast = broadcast.replace("{X}", egg.location.getBlockX() + "");
						broadcast = broadcast.replace("{Y}", egg.location.getBlockY() + "");
						broadcast = broadcast.replace("{Z}", egg.location.getBlockZ() + "");
						broadcast = broadcast.replace("{WORLD}", egg.location.getWorld().getName());
						broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
						for (Player p : Bukkit.getOnlinePlayers()) {
							p.sendMessage(broadcast);
						}
					}
				}
			}
		}.runTaskTimer(plugin, 0, 20);
	}

	@Override
	public void onDisable() {
		// Iterates over a copy and removes only the entities. eggs.yml is left untouched, so
		// respawning eggs are rebuilt on the next enable.
		for (EasterEgg egg : EasterEgg.spawnedEggs.values().toArray(new EasterEgg[EasterEgg.spawnedEggs.size()])) {
			egg.egg.remove();
		}
	}

	//Easteregg command
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Every path returns true, so Bukkit never prints the command's own usage text.
		if (commandLabel.equalsIgnoreCase("easteregg")) {
			if (args.length >= 1 && args[0].equalsIgnoreCase("give")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("easterhunt.giveegg")) {

						//Generates an easteregg spawning item
						int rnd = new Random().nextInt(4) + 1;
						SpawnEgg egg;
						if (rnd == 1) {
							egg = new SpawnEgg(EntityType.CREEPER);
						} else if (rnd == 2) {
							egg = new SpawnEgg(EntityType.MUSHROOM_COW);
						} else if (rnd == 3) {
							egg = new SpawnEgg(EntityType.SLIME);
						} else {
							egg = new SpawnEgg(EntityType.BLAZE);
						}
						// Gives 64 identical eggs. Each one dropped becomes a separate EasterEgg.
						ItemStack item = egg.toItemStack(64);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(defname);
						item.setItemMeta(meta);
						((Player) sender).getInventory().addItem(item);
						sender.sendMessage(ChatColor.AQUA + "You received an easter egg, throw it to spawn it.");
					} else {
						sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
					}
				} else {
					sender.sendMessage("You must be a player to use this command.");
				}

			} else if (args.length >= 1 && args[0].equalsIgnoreCase("respawning")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("You must be a player to use this command.");
				} else if (sender.hasPermission("easterhunt.togglerespawning")) {
					ItemStack item = null;
					try {
						// getMethod throws NoSuchMethodException rather than returning null when
						// the method is absent, so on servers without main-hand methods the catch
						// branch does the work.
						if (PlayerInventory.class.getMethod("getItemInMainHand") != null) {
							item = ((Player) sender).getInventory().getItemInMainHand();
						} else {
							item = ((Player) sender).getItemInHand();
						}
					} catch (Exception e) {
						item = ((Player) sender).getItemInHand();
					}
					if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
						ItemMeta meta = item.getItemMeta();
						// Swaps between the two egg names. Any other display name is written back
						// unchanged and no message is sent.
						if (meta.getDisplayName().equals(defname)) {
							meta.setDisplayName(rspname);
						} else if (meta.getDisplayName().equals(rspname)) {
							meta.setDisplayName(defname);
						}
						item.setItemMeta(meta);
						try {
							// The item meta was changed on a stack taken from the hand, so it is
							// written back to the same slot.
							if (PlayerInventory.class.getMethod("setItemInMainHand", ItemStack.class) != null) {
								((Player) sender).getInventory().setItemInMainHand(item);
							} else {
								((Player) sender).setItemInHand(item);
							}
						} catch (Exception e) {
							((Player) sender).setItemInHand(item);
						}

						// Reports the name the item now has after the swap.
						if (meta.getDisplayName().equals(defname)) {
							sender.sendMessage(ChatColor.AQUA + "This egg is now a normal (non-respawning) easter egg.");
						} else if (meta.getDisplayName().equals(rspname)) {
							sender.sendMessage(ChatColor.AQUA + "This egg is now an automatically respawning easter egg.");
						}
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				}

			} else if (args.length >= 1 && args[0].equalsIgnoreCase("forcerespawn")) {
				if (sender.hasPermission("easterhunt.forcerespawn")) {
					// Drops every waiting respawning egg whatever its delay, and counts them.
					// Unlike the timed task, it sends no broadcast.
					int i = 0;
					for (EasterEgg egg : EasterEgg.rspeggs) {
						if (egg.egg == null) {
							egg.respawn();
							i++;
						}
					}
					if (i > 0) {
						sender.sendMessage(ChatColor.AQUA + "" + i + " pending egg" + (i > 1 ? "s where" : " was") + " successfully respawned.");
					} else {
						sender.sendMessage(ChatColor.RED + "There isn't any easter egg waiting for a respawn.");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				}

			} else if (args.length >= 1 && args[0].equalsIgnoreCase("clear")) {
				if (sender.hasPermission("easterhunt.clear")) {
					if (!EasterEgg.spawnedEggs.isEmpty()) {
						// Iterates over a copy because remove() deletes from spawnedEggs during the
						// loop. Only eggs present in the world are cleared; respawning eggs
						// waiting for their delay are not in spawnedEggs and stay in eggs.yml.
						for (EasterEgg egg : EasterEgg.spawnedEggs.values().toArray(new EasterEgg[EasterEgg.spawnedEggs.size()])) {
							egg.remove();
						}
						sender.sendMessage(ChatColor.AQUA + "All the easter eggs were successfully cleared.");
					} else {
						sender.sendMessage(ChatColor.RED + "There isn't any easter egg created for now.");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				}

			} else if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("easterhunt.reload")) {
					// Reloads only config.yml, so reward and message changes take effect.
					// EasterEgg.config keeps the eggs.yml already in memory.
					this.reloadConfig();
					sender.sendMessage(ChatColor.AQUA + "The config has successfully been reloaded.");
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				}

			} else {
				sender.sendMessage(ChatColor.RED + "Usage: /easteregg <give/respawning/forcerespawn/reload>");
			}
		}
		return true;
	}

	//Manages easteregg spawning
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		Item item = event.getItemDrop();
		ItemStack is = item.getItemStack();
		// An item without a custom name is ignored here, so ordinary drops pass through untouched.
		if (is.getItemMeta().getDisplayName() != null) {
			boolean respawning = is.getItemMeta().getDisplayName().equals(rspname);
			if (respawning || is.getItemMeta().getDisplayName().equals(defname)) {
				// Checks the permission easterhunt.createautoegg for respawning eggs and
				// easterhunt.createegg for normal ones. Cancelling the event keeps the item with
				// the player.
				if (event.getPlayer().hasPermission("easterhunt.create" + (respawning ? "auto" : "") + "egg")) {
					new EasterEgg(event.getPlayer(), item, respawning);
				} else {
					event.getPlayer().sendMessage(ChatColor.RED + "You don't have permission to create an easter egg.");
					event.setCancelled(true);
				}
			}
		}
	}

	//Prevents easter eggs to despawn
	@EventHandler
	public void onItemDespawn(ItemDespawnEvent event) {
		ItemStack item = event.getEntity().getItemStack();
		// Cancelling the despawn keeps each egg entity alive, so its entity id stays valid as a
		// key in spawnedEggs until it is picked up or removed.
		if (event.getEntityType().equals(EntityType.DROPPED_ITEM) && item.getItemMeta().getDisplayName() != null && (item.getItemMeta().getDisplayName().equals(defname) || item.getItemMeta().getDisplayName().equals(rspname))) {
			event.setCancelled(true);
		}
	}

	//Manages easter eggs pickup
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		long unix = System.currentTimeMillis() / 1000L;
		UUID uuid = event.getPlayer().getUniqueId();
		// Drops an expired cooldown so the warning can be sent again.
		if (cooldown.containsKey(uuid) && cooldown.get(uuid) <= unix) {
			cooldown.remove(uuid);
		}
		// Only eggs registered in spawnedEggs are handled. The pickup is always cancelled, so the
		// item never enters the inventory, and pickup() removes the entity itself.
		if (EasterEgg.get(event.getItem()) != null) {
			event.setCancelled(true);
			// pickup() returns false only when the player is the egg's spawner. The warning is
			// then sent at most once every 3 seconds, since the event fires each tick the player
			// stands on the egg.
			if (!EasterEgg.get(event.getItem()).pickup(event.getPlayer())) {
				if (!cooldown.containsKey(event.getPlayer().getUniqueId())) {
					event.getPlayer().sendMessage(ChatColor.RED + "You cannot pickup an egg your created yourself.");
					cooldown.put(event.getPlayer().getUniqueId(), unix + 3);
				}
			}
		}
	}
}
