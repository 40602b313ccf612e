// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long wait, period;
	private boolean cancelled = false;

	// Runs after delay ticks, then every period ticks (every tick for a period below 1).
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = Math.max(1, period);
		Bukkit.getServer().tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
	}

	// Called by the server each tick; false once the task is cancelled.
	public boolean tick() {
		if (!cancelled && wait-- <= 0) {
			run();
			wait = period - 1;
		}
		return !cancelled;
	}
}
