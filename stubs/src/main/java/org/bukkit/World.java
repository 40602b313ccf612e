// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	public final Map<Integer, Entity> entities = new LinkedHashMap<Integer, Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unlike Bukkit, there is no random offset: the item lands exactly at the location.
	 */
	public Item dropItemNaturally(Location location, ItemStack item) {
		return add(new Item(item.clone()), location);
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return add(type.getDeclaredConstructor().newInstance(), location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private <T extends Entity> T add(T entity, Location location) {
		entity.teleport(location);
		entities.put(entity.getEntityId(), entity);
		System.out.println("+ " + entity);
		return entity;
	}
}
