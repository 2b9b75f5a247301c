// Stand-in for the server's chat packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat {
	public final IChatBaseComponent component;
	public final byte type;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}
}
