// Stand-in for Bukkit's WitherSkull.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class WitherSkull extends Entity {
	private Entity shooter;
	private Vector direction = new Vector(0, 0, 0);
	private float yield;
	private int flown;

	public WitherSkull(Location location) {super(location);}
	public void setShooter(Entity shooter) {this.shooter = shooter;}
	public void setDirection(Vector direction) {this.direction = direction;}
	public float getYield() {return yield;}
	public void setYield(float yield) {this.yield = yield;}
	/** The stand-in's skulls neither bounce nor look charged. */
	public void setBounce(boolean bounce) {}
	public void setCharged(boolean charged) {}

	/** Moves one tick; true once it comes within 2 blocks of a living entity other than its shooter, or has flown 100 ticks. */
	public boolean fly() {
		if(direction.length() == 0) return false;
		location.add(direction);
		for(Entity other : getWorld().entities) {
			if(other instanceof LivingEntity && other != shooter && other.location.distance(location) <= 2) return true;
		}
		return ++flown >= 100;
	}

	public String toString() {return super.toString() + ", direction " + direction + ", yield " + yield;}
}
