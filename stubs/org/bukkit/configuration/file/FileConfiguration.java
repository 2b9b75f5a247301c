// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Object values, defaults;

	public FileConfiguration(File file, InputStream defaults) {
		Yaml yaml = new Yaml();
		this.defaults = yaml.load(defaults);
		try {
			values = file.exists() ? yaml.load(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : null;
		} catch(IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** These only shape a saved file, and none is saved through this. */
	public FileConfiguration options() {return this;}
	public FileConfiguration header(String header) {return this;}
	public FileConfiguration copyDefaults(boolean copy) {return this;}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object node, String path) {
		for(String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>)node).get(key) : null;
		return node;
	}

	private Number getNumber(String path) {return get(path) instanceof Number ? (Number)get(path) : 0;}
	public int getInt(String path) {return getNumber(path).intValue();}
	public double getDouble(String path) {return getNumber(path).doubleValue();}
	public boolean getBoolean(String path) {return Boolean.TRUE.equals(get(path));}
	/**
	 * A missing path gives the text "null" here, whereas Bukkit's getString gives null.
	 */
	public String getString(String path) {return String.valueOf(get(path));}
}
