// Stand-in for the Bukkit server API.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class SpawnEgg {

	private final EntityType type;

	public SpawnEgg(EntityType type) {
		this.type = type;
	}

	public ItemStack toItemStack(int amount) {
		// The egg is looked up by name, so a type without a matching Material, such as
		// DROPPED_ITEM, throws here, unlike Bukkit's SpawnEgg.
		return new ItemStack(Material.valueOf(type + "_SPAWN_EGG"), amount);
	}
}
