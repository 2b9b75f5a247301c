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
	/** Each task's next tick and its period, 0 for once. */
	private final Map<Runnable, long[]> tasks = new ConcurrentHashMap<Runnable, long[]>();
	private long ticks;

	public Server(File worldContainer) {this.worldContainer = worldContainer;}
	public File getWorldContainer() {return worldContainer;}
	public World getWorld() {return world;}
	public PluginManager getPluginManager() {return pluginManager;}
	/** The server is its own scheduler. */
	public Server getScheduler() {return this;}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// Tasks are keyed by their Runnable, so scheduling the same one again replaces its entry,
		// whereas Bukkit keeps each call as its own task.
		tasks.put(task, new long[] {ticks + delay, period});
		// The id is the Runnable's identity hash, not Bukkit's running task counter.
		return System.identityHashCode(task);
	}

	public void cancelTask(int id) {tasks.keySet().removeIf(task -> System.identityHashCode(task) == id);}

	public Inventory createInventory(Object holder, int size, String title) {return new Inventory(title, size);}

	/** Runs due tasks, moves skulls and explodes those that hit; every 40 ticks WITHER hurts by 1. */
	public void tick() {
		ticks++;
		for(Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
			long[] when = task.getValue();
			if(when[0] > ticks) continue;
			if(when[1] > 0) when[0] += when[1];
			else tasks.remove(task.getKey());
			task.getKey().run();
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
