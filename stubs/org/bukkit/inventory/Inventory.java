// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import java.util.*;

public class Inventory {
	private final String name;
	private ItemStack[] contents;

	public Inventory(String name, int size) {
		this.name = name;
		contents = new ItemStack[size];
	}

	public String getName() {return name;}
	public ItemStack getItem(int slot) {return contents[slot];}
	public ItemStack[] getContents() {return contents.clone();}
	public void setContents(ItemStack[] items) {contents = items.clone();}
	public void clear() {Arrays.fill(contents, null);}

	/**
	 * Takes the first empty slots without stacking and drops any overflow, whereas Bukkit merges
	 * stacks and returns leftovers.
	 */
	public void addItem(ItemStack... items) {
		for(ItemStack item : items) {
			int slot = Arrays.asList(contents).indexOf(null);
			if(slot >= 0) contents[slot] = item;
		}
	}

	public String toString() {
		List<String> items = new ArrayList<String>();
		for(int slot = 0; slot < contents.length; slot++) {
			if(contents[slot] != null) items.add(slot + ": " + contents[slot]);
		}
		return name + " (" + contents.length + " slots) " + items;
	}
}
