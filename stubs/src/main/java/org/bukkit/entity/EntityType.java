// Stand-in for the Bukkit server API.
package org.bukkit.entity;

public enum EntityType {
	CREEPER, MUSHROOM_COW, SLIME, BLAZE, DROPPED_ITEM
}
