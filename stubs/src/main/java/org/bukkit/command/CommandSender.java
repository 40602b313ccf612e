// Stand-in for the Bukkit server API.
package org.bukkit.command;

public class CommandSender {

	private final String name;
	private final boolean op;

	// An op has every permission, anyone else none.
	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}
}
