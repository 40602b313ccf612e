// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

// The hand holds slot 0.
public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents;
	}

	public ItemStack getItemInMainHand() {
		return contents[0];
	}

	public void setItemInMainHand(ItemStack item) {
		contents[0] = item;
	}

	// Into the first empty slot; with none, the item is lost.
	public void addItem(ItemStack item) {
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] == null) {
				contents[slot] = item;
				return;
			}
		}
	}
}
