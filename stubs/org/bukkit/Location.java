// Stand-in for Bukkit's Location.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {return world;}
	public double getX() {return x;}
	public double getY() {return y;}
	public double getZ() {return z;}
	public Vector toVector() {return new Vector(x, y, z);}
	/**
	 * No world check here, whereas Bukkit throws IllegalArgumentException when the two locations
	 * lie in different worlds.
	 */
	public double distance(Location other) {return toVector().subtract(other.toVector()).length();}
	public Location clone() {return new Location(world, x, y, z, yaw, pitch);}

	public Location add(Vector v) {
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	/** As in Minecraft: yaw 0 looks along +z, yaw -90 along +x, pitch 90 straight down. */
	public Vector getDirection() {
		double yawRadians = Math.toRadians(yaw), pitchRadians = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
	}

	public String toString() {return String.format("%.2f %.2f %.2f", x, y, z);}
}
