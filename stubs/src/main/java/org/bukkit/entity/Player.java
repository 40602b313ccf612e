// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final Location location;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, boolean op, Location location) {
		super(name, op);
		this.location = location;
	}

	/**
	 * Hashes the bare name, unlike Bukkit's offline-mode id, which hashes a prefixed name.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location.clone();
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInMainHand(item);
	}

	public void playNote(Location location, Instrument instrument, Note note) {
		System.out.println("[" + getName() + "] hears " + instrument + " " + note);
	}
}
