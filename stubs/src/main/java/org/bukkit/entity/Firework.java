// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

// It neither flies nor bursts: it stays where it was spawned.
public class Firework extends Entity {

	private FireworkMeta meta = new FireworkMeta();

	public FireworkMeta getFireworkMeta() {
		return meta;
	}

	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta;
	}

	public void setVelocity(Vector velocity) {
	}

	@Override
	public String toString() {
		return super.toString() + ": " + meta;
	}
}
