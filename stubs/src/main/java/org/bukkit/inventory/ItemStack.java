// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private int amount;
	private ItemMeta meta = null;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	// A copy: changing it changes the item only once it is set back.
	public ItemMeta getItemMeta() {
		// Bukkit gives null for air; this gives a meta.
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.setItemMeta(meta);
		return copy;
	}

	/**
	 * Bukkit writes a 'meta' entry, not 'name', and leaves out an amount of 1.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("name", getItemMeta().getDisplayName());
		return map;
	}

	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName((String) map.get("name"));
		item.setItemMeta(meta);
		return item;
	}

	@Override
	public String toString() {
		return (getItemMeta().hasDisplayName() ? getItemMeta().getDisplayName() : type.name()) + " x" + amount;
	}
}
