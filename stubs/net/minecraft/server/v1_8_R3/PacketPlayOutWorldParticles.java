// Stand-in for the server's particle packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles {
	private final String kind;

	public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
		kind = particle + " offsets " + offsetX + " " + offsetY + " " + offsetZ + " speed " + speed + " count " + count;
	}

	/** What the particles look like, not where they are. */
	public String toString() {return kind;}
}
