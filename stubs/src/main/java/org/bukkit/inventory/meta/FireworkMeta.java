// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {

	private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();

	/**
	 * The power is ignored here; Bukkit stores it.
	 */
	public void setPower(int power) {
	}

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	@Override
	public String toString() {
		return effects.toString();
	}
}
