// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
	/**
	 * Taken from statics that loadPlugin sets first, whereas Bukkit obtains these through its
	 * plugin class loader.
	 */
	private final Server server = PluginManager.loadingServer;
	private final PluginDescriptionFile description = PluginManager.loadingDescription;
	private final File dataFolder = new File(server.getWorldContainer(), "plugins/" + description.getName());
	private FileConfiguration config;

	public Server getServer() {return server;}
	public PluginDescriptionFile getDescription() {return description;}
	public File getDataFolder() {return dataFolder;}
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {return false;}

	public FileConfiguration getConfig() {
		if(config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
		return config;
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		// Skips silently where Bukkit logs a warning.
		if(file.exists() && !replace) return;
		file.getParentFile().mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
