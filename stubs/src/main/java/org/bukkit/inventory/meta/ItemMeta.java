// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

/**
 * Only a display name is kept, unlike Bukkit.
 */
public class ItemMeta {

	private String displayName = null;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.setDisplayName(displayName);
		return copy;
	}
}
