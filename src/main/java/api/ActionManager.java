/*
 * Contract for showing a message to a player using a plugin's scheduler.
 */
package api;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface ActionManager {
	public void sendMessage(Server se, Plugin pl, Player p, String msg);
}
