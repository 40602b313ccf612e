// Stand-in for the Bukkit server API.
package org.bukkit.util;

public class Vector {

	public Vector(double x, double y, double z) {
	}
}
