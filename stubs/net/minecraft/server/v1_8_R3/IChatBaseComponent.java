// Stand-in for the server's chat component.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class IChatBaseComponent {
	public final String text;

	private IChatBaseComponent(String text) {this.text = text;}

	public static class ChatSerializer {
		/**
		 * Keeps only the top-level text, dropping styles and extras.
		 */
		public static IChatBaseComponent a(String json) {return new IChatBaseComponent((String)new Yaml().<Map<String, Object>>load(json).get("text"));}
	}
}
