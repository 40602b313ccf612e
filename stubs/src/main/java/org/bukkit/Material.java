// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
	AIR, CREEPER_SPAWN_EGG, MUSHROOM_COW_SPAWN_EGG, SLIME_SPAWN_EGG, BLAZE_SPAWN_EGG
}
