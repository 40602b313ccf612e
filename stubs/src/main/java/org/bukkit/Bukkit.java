// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	/**
	 * Returns nothing here, while Bukkit's returns whether the command was handled.
	 */
	public static void dispatchCommand(CommandSender sender, String command) {
		server.dispatch(sender, command);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return new OfflinePlayer(server.names.getString(id.toString()));
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}
}
