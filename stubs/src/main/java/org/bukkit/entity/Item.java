// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

	private final ItemStack item;

	public Item(ItemStack item) {
		this.item = item;
	}

	public ItemStack getItemStack() {
		return item;
	}

	@Override
	public String toString() {
		return super.toString() + ": " + item;
	}
}
