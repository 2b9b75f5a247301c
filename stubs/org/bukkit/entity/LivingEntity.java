// Stand-in for Bukkit's LivingEntity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's, this extends nothing and declares only four methods.
 */
public interface LivingEntity {
	Location getLocation();
	void setVelocity(Vector velocity);
	void damage(double amount);
	void addPotionEffect(PotionEffect effect);
}
