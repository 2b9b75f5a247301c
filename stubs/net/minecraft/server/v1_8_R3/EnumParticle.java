// Stand-in for the server's EnumParticle.
package net.minecraft.server.v1_8_R3;

public enum EnumParticle {SPELL_INSTANT, SPELL, SMOKE_LARGE, REDSTONE, CLOUD}
