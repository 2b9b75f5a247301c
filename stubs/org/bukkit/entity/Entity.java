// Stand-in for Bukkit's Entity; it holds the health and effects of living ones too.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.potion.*;
import org.bukkit.util.Vector;

public class Entity {
	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private double health = 20, maxHealth = 20;
	private final Map<PotionEffectType, PotionEffect> effects = new TreeMap<PotionEffectType, PotionEffect>();

	public Entity(Location location) {this.location = location;}
	public Location getLocation() {return location.clone();}
	public World getWorld() {return location.getWorld();}
	public void teleport(Location location) {this.location = location;}
	/**
	 * Returns the stored vector itself, whereas CraftBukkit returns a fresh copy.
	 */
	public Vector getVelocity() {return velocity;}
	public void setVelocity(Vector velocity) {this.velocity = velocity;}
	public double getHealth() {return health;}
	public void setHealth(double health) {this.health = health;}
	public double getMaxHealth() {return maxHealth;}
	/**
	 * Subtracts directly, whereas Bukkit's damage fires a damage event and counts armor.
	 */
	public void damage(double amount) {health = Math.max(0, health - amount);}
	public void addPotionEffect(PotionEffect effect) {effects.put(effect.getType(), effect);}
	public void removePotionEffect(PotionEffectType type) {effects.remove(type);}
	public boolean hasPotionEffect(PotionEffectType type) {return effects.containsKey(type);}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for(Entity other : getWorld().entities) {
			Location l = other.location;
			if(other != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) near.add(other);
		}
		return near;
	}

	public String toString() {
		return getClass().getSimpleName() + " at " + location + ", health " + health + "/" + maxHealth + ", velocity " + velocity + ", effects " + effects.values();
	}
}
