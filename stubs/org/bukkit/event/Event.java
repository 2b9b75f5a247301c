// Stand-in for Bukkit's Event.
package org.bukkit.event;

/**
 * Every event here can be cancelled, whereas in Bukkit only Cancellable events can.
 */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {return cancelled;}
	public void setCancelled(boolean cancel) {cancelled = cancel;}
}
