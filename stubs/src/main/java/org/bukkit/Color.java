// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Color {
	AQUA, WHITE, TEAL, RED, BLACK
}
