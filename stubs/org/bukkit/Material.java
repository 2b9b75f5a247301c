// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {AIR, SKULL_ITEM, REDSTONE_BLOCK, GOLD_BLOCK, EMERALD_BLOCK}
