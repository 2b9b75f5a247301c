// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.*;

public class World {
	public final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getConstructor(Location.class).newInstance(location);
			entities.add(entity);
			return entity;
		} catch(ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for(Entity entity : entities) {
			if(entity instanceof Player) players.add((Player)entity);
		}
		return players;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("Sound " + sound + " at " + location);
	}

	/**
	 * Only prints and returns true, whereas Bukkit's explosion also breaks blocks and damages
	 * entities.
	 */
	public boolean createExplosion(Location location, float power) {
		System.out.println("Explosion of power " + power + " at " + location);
		return true;
	}
}
