// Stand-in for the server's PlayerConnection: prints chat, counts particles.
package net.minecraft.server.v1_8_R3;

import java.util.*;

public class PlayerConnection {
	private final String name;
	public final Map<String, Integer> particles = new TreeMap<String, Integer>();

	public PlayerConnection(String name) {this.name = name;}

	public void sendPacket(Object packet) {
		if(packet instanceof PacketPlayOutChat) {
			PacketPlayOutChat chat = (PacketPlayOutChat)packet;
			System.out.println("[" + name + (chat.type == 2 ? " action bar] " : "] ") + chat.component.text);
		} else {
			// Other packets are only tallied by their text, never sent.
			particles.merge(packet.toString(), 1, Integer::sum);
		}
	}
}
