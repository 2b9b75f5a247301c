// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	/**
	 * Fixed after construction, whereas Bukkit has setAmount.
	 */
	private final int amount;
	private final short durability;
	private String displayName;
	private List<String> lore;

	public ItemStack(Material type) {this(type, 1, (short)0);}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() {return type;}
	/**
	 * Always a fresh meta and never null, whereas Bukkit gives null for air.
	 */
	public ItemMeta getItemMeta() {return new ItemMeta(displayName, lore);}

	public void setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
		lore = meta.getLore();
	}

	private List<Object> key() {return Arrays.asList(type, amount, durability, displayName, lore);}
	public boolean equals(Object other) {return other instanceof ItemStack && key().equals(((ItemStack)other).key());}
	public int hashCode() {return key().hashCode();}
	public String toString() {return amount + " " + type + (displayName == null ? "" : " " + displayName + " " + lore);}
}
