// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Location;

/**
 * Bukkit's Block is an interface; this stub is a class built from any location.
 */
public class Block {
	private final Location location;

	public Block(Location l) {location = new Location(l.getWorld(), Math.floor(l.getX()), Math.floor(l.getY()), Math.floor(l.getZ()), 0, 0);}
	public Location getLocation() {return location.clone();}
}
