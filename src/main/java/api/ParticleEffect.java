/*
 * Sends particle packets for five effect kinds to each player in the center's world who stands
 * within range blocks of it. The color overload turns 0–255 RGB values into the offset fields and
 * then uses the same send.
 */
package api;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	SPELL_INSTANT, SPELL, SMOKE_LARGE, REDSTONE, CLOUD;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		// A range over 256 sets the long-distance flag. valueOf needs each constant's name to
		// exist in EnumParticle.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(EnumParticle.valueOf(name()), range > 256, (float)center.getX(), (float)center.getY(), (float)center.getZ(), offsetX, offsetY, offsetZ, speed, amount);
		for(Player p : center.getWorld().getPlayers()) {
			if(p.getLocation().distance(center) <= range) ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
		}
	}

	public void display(OrdinaryColor color, Location center, double range) {
		// For example, 255,0,51 becomes offsets 1.0, 0.0, 0.2, sent with speed 1 and count 0.
		display(color.red / 255F, color.green / 255F, color.blue / 255F, 1, 0, center, range);
	}

	public static class OrdinaryColor {
		int red, green, blue;

		public OrdinaryColor(int red, int green, int blue) {
			this.red = red;
			this.green = green;
			this.blue = blue;
		}
	}
}
