// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Arrays;

public class FireworkEffect {

	/**
	 * Only two of Bukkit's firework shapes exist here.
	 */
	public enum Type {
		BALL, BURST
	}

	private final String description;

	private FireworkEffect(String description) {
		this.description = description;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return description;
	}

	public static class Builder {

		private String description = "";

		public Builder with(Type type) {
			description += type;
			return this;
		}

		public Builder withColor(Color... colors) {
			description += " " + Arrays.toString(colors);
			return this;
		}

		public Builder withFade(Color... colors) {
			description += " fading to " + Arrays.toString(colors);
			return this;
		}

		public FireworkEffect build() {
			return new FireworkEffect(description);
		}
	}
}
