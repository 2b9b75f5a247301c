// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {this.yml = yml;}
	public String getName() {return (String)yml.get("name");}
	/**
	 * A missing version yields "null" here, whereas Bukkit rejects it when loading.
	 */
	public String getVersion() {return String.valueOf(yml.get("version"));}
	public String getMain() {return (String)yml.get("main");}
	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {return (Map<String, Object>)yml.get("commands");}
}
