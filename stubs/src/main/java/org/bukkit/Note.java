// Stand-in for the Bukkit server API.
package org.bukkit;

public class Note {

	public enum Tone {
		G
	}

	private final String name;

	private Note(String name) {
		this.name = name;
	}

	/**
	 * Unlike Bukkit, the octave is not range checked.
	 */
	public static Note sharp(int octave, Tone tone) {
		return new Note(tone + "#" + octave);
	}

	@Override
	public String toString() {
		return name;
	}
}
