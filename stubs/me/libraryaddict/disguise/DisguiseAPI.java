// Stand-in for LibsDisguises' DisguiseAPI.
package me.libraryaddict.disguise;

import java.util.*;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

public class DisguiseAPI {
	private static final Map<Entity, Disguise> disguises = new HashMap<Entity, Disguise>();

	public static boolean isDisguised(Entity entity) {return disguises.containsKey(entity);}
	public static Disguise getDisguise(Entity entity) {return disguises.get(entity);}
	/**
	 * Only stores the pairing; LibsDisguises also sends the disguise to viewers.
	 */
	public static void disguiseEntity(Entity entity, Disguise disguise) {disguises.put(entity, disguise);}
	public static void undisguiseToAll(Entity entity) {disguises.remove(entity);}
}
