package me.au2001.easterhunt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/*
 * Handles eggs & respawns
 */

public class EasterEgg {

	static int nextId = 0;
	static FileConfiguration config = null;
	static HashMap<Integer, EasterEgg> spawnedEggs = new HashMap<Integer, EasterEgg>();
	static ArrayList<EasterEgg> rspeggs = new ArrayList<EasterEgg>();
	int id = -1;
	Item egg = null;
	UUID spawner = null;
	String spname = null;
	ItemStack item = null;
	Location location = null;
	boolean respawning = false;

	// For the auto respawning eggs
	public EasterEgg(UUID spawner, String spname, Location location, ItemStack item, int id) {
		this.id = id;
		// Keeps new ids from reusing the loaded ones
		if (id >= nextId) nextId = id + 1;
		this.egg = null;
		this.item = item;
		this.spname = spname;
		this.respawning = true;
		this.location = location;
		this.spawner = spawner;
		rspeggs.add(this);
		// Loaded eggs are dropped without calling spawn(), so no creation broadcast is sent and
		// eggs.yml is not rewritten. An egg still in its delay is left to the respawn task.
		if (due()) this.respawn();
	}

	// For eggs dropped by a player
	public EasterEgg(Player player, Item item, boolean respawning) {
		this.egg = item;
		this.respawning = respawning;
		this.spname = player.getName();
		this.item = item.getItemStack();
		this.location = egg.getLocation();
		this.spawner = player.getUniqueId();
		// Only respawning eggs get an id. Plain eggs keep -1 and never touch eggs.yml, since every
		// config write is guarded by respawning.
		if (respawning) this.id = nextId++;
		spawnedEggs.put(item.getEntityId(), this);
		if (respawning) rspeggs.add(this);
		spawn();
	}

	public static EasterEgg get(Item item) {
		return spawnedEggs.get(item.getEntityId());
	}

	// Broadcasts the creation of the egg and saves it if respawning
	public void spawn() {

		//Broadcast
		String broadcast = EasterHunt.plugin.getConfig().getString(respawning ? "autocreated" : "defaultcreated");
		broadcast = broadcast.replace("{PLAYER}", spname);
		broadcast = broadcast.replace("{X}", location.getBlockX() + "");
		broadcast = broadcast.replace("{Y}", location.getBlockY() + "");
		broadcast = broadcast.replace("{Z}", location.getBlockZ() + "");
		broadcast = broadcast.replace("{WORLD}", location.getWorld().getName());
		broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.sendMessage(broadcast);
		}

		//If the egg is respawning, save location and other parameters
		if (respawning) {
			String w = location.getWorld().getName();
			int x = location.getBlockX();
			int y = location.getBlockY();
			int z = location.getBlockZ();
			config.set(id + ".location", w + " " + x + " " + y + " " + z);
			config.set(id + ".player", spawner.toString());
			// Not picked up yet, so a restart drops it at once
			config.set(id + ".pickup", 0L);
			config.set(id + ".item", item);
			// Delay is in seconds, compared with the pickup time. An egg picked up at 1000 comes
			// back once the clock reaches 1180.
			config.set(id + ".delay", 180); //3 minutes
			try {
				config.save(new File(EasterHunt.plugin.getDataFolder(), "eggs.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Initiates the egg pickup event
	public boolean pickup(final Player player) {
		// With a null player no reward is given, but the fireworks, removal and pickup-time update
		// still happen.
		if (player != null) {
			// The creator cannot collect their own egg. Returning false leaves the egg in place
			// and lets the caller warn them.
			if (player.getUniqueId().equals(spawner)) {
				return false;
			}

			// Calculates the rewards name with the chances of being picked up
			List<String> rewards = new ArrayList<String>();
			rewards.addAll(EasterHunt.plugin.getConfig().getConfigurationSection("rewards").getKeys(false));
			String[] names = new String[rewards.size()];
			Integer[] chances = new Integer[rewards.size()];
			int i = -1, counter = 0;
			for (String reward : rewards) {
				names[++i] = "rewards." + reward;
				chances[i] = EasterHunt.plugin.getConfig().getInt("rewards." + reward + ".chance", 1);
				counter += chances[i];
			}
			// Weighted draw: each reward index is repeated as many times as its chance. For
			// chances 2 and 3, pool is [0,0,1,1,1], so nextInt(5) picks the second reward 3 times
			// in 5. At least one reward needs a positive chance, because nextInt rejects a bound
			// of 0.
			Integer[] pool = new Integer[counter];
			counter = 0;
			for (int key = 0; key < chances.length; key++) {
				for (i = 0; i < chances[key]; i++) {
					pool[counter++] = key;
				}
			}

			// Choose a reward
			String reward = names[pool[new Random().nextInt(pool.length)]];

			//Execute commands
			for (String command : EasterHunt.plugin.getConfig().getStringList(reward + ".commands")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{PLAYER}", player.getName()));
			}

			//Broadcast
			String broadcast = EasterHunt.plugin.getConfig().getString(reward + ".broadcast", "");
			if (!broadcast.isEmpty()) {
				broadcast = broadcast.replace("{PLAYER}", player.getName());
				broadcast = broadcast.replace("{X}", location.getBlockX() + "");
				broadcast = broadcast.replace("{Y}", location.getBlockY() + "");
				broadcast = broadcast.replace("{Z}", location.getBlockZ() + "");
				broadcast = broadcast.replace("{WORLD}", location.getWorld().getName());
				broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.sendMessage(broadcast);
				}
			}

			//Send message to the egg picker
			String message = EasterHunt.plugin.getConfig().getString(reward + ".message", "");
			if (!message.isEmpty()) {
				message = message.replace("{PLAYER}", player.getName());
				message = ChatColor.translateAlternateColorCodes('&', message);
				player.sendMessage(message);
			}

			// Playing music at the player
			new BukkitRunnable() {
				// The note plays before the check, so i counts 10 down to 0 and the note sounds 11
				// times in total.
				int i = 10;

				@Override
				public void run() {
					player.playNote(player.getEyeLocation(), Instrument.PIANO,
							Note.sharp(1, Note.Tone.G));
					if (i-- <= 0) {
						cancel();
					}
				}
			}.runTaskTimer(EasterHunt.plugin, 0, 0);
		}

		// Spawns firework
		Firework fw1 = egg.getWorld().spawn(egg.getLocation().add(0, -1, 0), Firework.class);
		FireworkMeta fmeta = fw1.getFireworkMeta();
		fmeta.setPower(0);
		FireworkEffect.Builder builder = FireworkEffect.builder().with(FireworkEffect.Type.BALL);
		builder.withColor(new Color[] {Color.AQUA, Color.WHITE}).withFade(new Color[] {Color.TEAL, Color.WHITE});
		fmeta.addEffect(builder.build());
		fw1.setFireworkMeta(fmeta);
		fw1.setVelocity(new Vector(0, 0, 0));
		Firework fw2 = egg.getWorld().spawn(egg.getLocation().add(0, -1, 0), Firework.class);
		FireworkMeta meta = fw2.getFireworkMeta();
		meta.setPower(0);
		builder = FireworkEffect.builder().with(FireworkEffect.Type.BURST);
		builder.withColor(new Color[] {Color.AQUA, Color.WHITE}).withFade(new Color[] {Color.RED, Color.BLACK});
		for (int i = 0; i < 10; i++) meta.addEffect(builder.build());
		fw2.setFireworkMeta(meta);
		fw2.setVelocity(new Vector(0, 0, 0));

		//Removes the egg
		spawnedEggs.remove(egg.getEntityId());
		egg.remove();
		// A null egg marks a respawning egg as waiting. The respawn task and forcerespawn only act
		// on eggs in this state.
		egg = null;

		if (respawning) {
			// Update the pickup time for the delay, even in case the plugin or the server is being reloaded
			config.set(id + ".pickup", System.currentTimeMillis() / 1000L);
			saveConfig();
		}
		return true;
	}

	public void remove() {
		// Needs a spawned egg. Callers take eggs from spawnedEggs, which only holds eggs whose entity
		// is in the world.
		spawnedEggs.remove(egg.getEntityId());
		rspeggs.remove(this);
		egg.remove();
		egg = null;
		if (respawning) {
			// Setting the id key to null deletes the whole section, so the egg is not recreated on
			// the next enable.
			config.set(id + "", null);
			saveConfig();
		}
	}

	// Times are unix seconds, as stored at pickup: an egg is due once its delay has passed since then.
	boolean due() {
		return config.getLong(id + ".pickup") + config.getInt(id + ".delay") <= System.currentTimeMillis() / 1000L;
	}

	public void respawn() {
		// Each drop is a new entity with a new id, so the egg is registered again under that id.
		this.egg = this.location.getWorld().dropItemNaturally(this.location, this.item);
		spawnedEggs.put(this.egg.getEntityId(), this);
	}

	private static void saveConfig() {
		try {
			config.save(new File(EasterHunt.plugin.getDataFolder(), "eggs.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
