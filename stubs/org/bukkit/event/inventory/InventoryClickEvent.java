// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory inventory;
	private final int slot;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.slot = slot;
	}

	public Player getWhoClicked() {return whoClicked;}
	public Inventory getInventory() {return inventory;}
	/**
	 * A negative slot throws here, whereas Bukkit gives null for clicks outside.
	 */
	public ItemStack getCurrentItem() {return inventory.getItem(slot);}
}
