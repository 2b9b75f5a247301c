// Stand-in for CraftBukkit's CraftPlayer; it is its own handle.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Set;

import me.libraryaddict.disguise.DisguiseAPI;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	public final PlayerConnection playerConnection;

	public CraftPlayer(Location location, String name, Set<String> permissions) {
		super(location, name, permissions);
		playerConnection = new PlayerConnection(name);
	}

	/**
	 * Returns this CraftPlayer itself, whereas CraftBukkit returns a separate EntityPlayer, which
	 * owns playerConnection.
	 */
	public CraftPlayer getHandle() {return this;}
	public String toString() {return super.toString() + ", disguise " + DisguiseAPI.getDisguise(this) + ", particles " + playerConnection.particles;}
}
