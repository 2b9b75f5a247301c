// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	// read by the JavaPlugin being created
	public static Server loadingServer;
	public static PluginDescriptionFile loadingDescription;

	public Plugin getPlugin(String name) {return plugins.get(name);}
	/**
	 * The plugin argument is ignored.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {listeners.add(listener);}

	public synchronized JavaPlugin loadPlugin(Server server, PluginDescriptionFile description) throws ReflectiveOperationException {
		loadingServer = server;
		loadingDescription = description;
		JavaPlugin plugin = (JavaPlugin)Class.forName(description.getMain()).newInstance();
		plugins.put(description.getName(), plugin);
		return plugin;
	}

	public void callEvent(Event event) {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				// Priority and ignoreCancelled are ignored, and only public methods are found,
				// whereas Bukkit orders handlers by priority.
				if(!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch(ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
