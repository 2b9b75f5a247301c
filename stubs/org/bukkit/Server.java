// Stand-in for the Bukkit server: one world, its plugins, scheduler and ticks.
package org.bukkit;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.*;
import org.bukkit.potion.PotionEffectType;

public class Server {
	private final File worldContainer;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<Runnable, Long> tasks = new ConcurrentHashMap<Runnable, Long>();
	private volatile long ticks;

	public Server(File worldContainer) {this.worldContainer = worldContainer;}
	public File getWorldContainer() {return worldContainer;}
	public World getWorld() {return world;}
	public PluginManager getPluginManager() {return pluginManager;}
	/** The server is its own scheduler. */
	public Server getScheduler() {return this;}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
		return System.identityHashCode(task);
	}

	public Inventory createInventory(Object holder, int size, String title) {return new Inventory(title, size);}

	/** Runs the due tasks, moves the skulls and explodes those that hit; every 40 ticks the WITHER effect hurts by 1. */
	public void tick() {
		ticks++;
		for(Map.Entry<Runnable, Long> task : tasks.entrySet()) {
			if(task.getValue() <= ticks && tasks.remove(task.getKey()) != null) task.getKey().run();
		}
		for(Entity entity : world.entities) {
			if(entity instanceof WitherSkull && ((WitherSkull)entity).fly()) {
				EntityExplodeEvent event = new EntityExplodeEvent(entity);
				pluginManager.callEvent(event);
				if(!event.isCancelled()) world.createExplosion(entity.getLocation(), ((WitherSkull)entity).getYield());
				world.entities.remove(entity);
			}
		}
		if(ticks % 40 != 0) return;
		for(Entity entity : world.entities) {
			if(entity instanceof LivingEntity && entity.hasPotionEffect(PotionEffectType.WITHER)) {
				EntityDamageEvent event = new EntityDamageEvent(entity, EntityDamageEvent.DamageCause.WITHER);
				pluginManager.callEvent(event);
				if(!event.isCancelled()) entity.damage(1);
			}
		}
	}
}
