/*
 * Shows a message in a player's action bar: it builds a JSON chat component, sends it as a chat
 * packet with position byte 2, then schedules the same packet again at 20, 40, 60 and 80 ticks so
 * it stays visible longer.
 */
package api;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ActionBarManager implements ActionManager {
	public void sendMessage(Server se, Plugin pl, Player p, String msg) {
		// Translates & color codes, then doubles backslashes before escaping quotes, so the
		// backslashes added for quotes are not doubled again; a"b becomes a\"b in the JSON text.
		final IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + ChatColor.translateAlternateColorCodes('&', msg).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"); 
		final PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte)2);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
		se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
			public void run() {
				((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
			}
		}, 20);
		se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
			public void run() {
				((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
			}
		}, 40);
		se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
			public void run() {
				((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
			}
		}, 60);
		se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
			public void run() {
				((CraftPlayer)p).getHandle().playerConnection.sendPacket(bar);
			}
		}, 80);
	}
}
