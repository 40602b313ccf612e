// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

	private static int lastId = 0;
	private final int id = ++lastId;
	private Location location;

	public int getEntityId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public void remove() {
		// Removal also prints a line, which Bukkit's remove does not.
		if (getWorld().entities.remove(id) != null) {
			System.out.println("- " + this);
		}
	}

	@Override
	public String toString() {
		return id + " " + getClass().getSimpleName() + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
	}
}
