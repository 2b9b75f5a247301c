// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;
import org.bukkit.util.Vector;

public class Player extends Entity implements LivingEntity, CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final Inventory inventory = new Inventory("container.inventory", 36);
	private Inventory openInventory;
	private boolean allowFlight, sneaking;

	public Player(Location location, String name, Set<String> permissions) {
		super(location);
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {return name;}
	/**
	 * Only exactly listed names count, whereas Bukkit also applies permission defaults and
	 * children.
	 */
	public boolean hasPermission(String permission) {return permissions.contains(permission);}
	public void sendMessage(String message) {System.out.println("[" + name + "] " + message);}
	public Inventory getInventory() {return inventory;}
	/**
	 * Always slot 0, whereas Bukkit uses the selected hotbar slot.
	 */
	public ItemStack getItemInHand() {return inventory.getItem(0);}
	public boolean getAllowFlight() {return allowFlight;}
	public void setAllowFlight(boolean flight) {allowFlight = flight;}
	public boolean isSneaking() {return sneaking;}
	public void setSneaking(boolean sneak) {sneaking = sneak;}
	public Location getEyeLocation() {return getLocation().add(new Vector(0, 1.62, 0));}
	/**
	 * Gives an Inventory, not Bukkit's InventoryView.
	 */
	public Inventory getOpenInventory() {return openInventory == null ? inventory : openInventory;}

	/** The world is air, so it is the block maxDistance away along the line of sight. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		return new Block(eye.add(eye.getDirection().multiply(maxDistance)));
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[" + name + " opens " + inventory + "]");
	}

	public void closeInventory() {
		System.out.println("[" + name + " closes " + getOpenInventory().getName() + "]");
		openInventory = null;
	}

	public String toString() {return name + " " + super.toString() + ", allow-flight " + allowFlight + ", " + inventory;}
}
