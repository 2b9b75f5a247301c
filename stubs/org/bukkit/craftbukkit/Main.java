// Stand-in server's start: loads the plugin on the class path, then runs typed lines.
package org.bukkit.craftbukkit;

import java.io.File;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	public static class Mob extends Entity implements LivingEntity {
		public Mob(Location location) {super(location);}
	}

	public final Server server;
	public final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {System.out.println("[console] " + message);}
		public boolean hasPermission(String permission) {return true;}
	};

	public Main(File folder) throws ReflectiveOperationException {
		server = new Server(folder);
		Map<String, Object> yml = new Yaml().load(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = server.getPluginManager().loadPlugin(server, new PluginDescriptionFile(yml));
		plugin.onEnable();
	}

	/** Takes the server's folder, then runs lines until "stop". */
	public static void main(String[] args) throws Exception {
		Main main = new Main(new File(args.length > 0 ? args[0] : "."));
		for(Scanner in = new Scanner(System.in); in.hasNextLine();) {
			try {
				if(!main.type(in.nextLine())) break;
			} catch(RuntimeException e) {
				System.out.println("Could not run that line: " + e);
			}
		}
		main.plugin.onDisable();
		System.exit(0);
	}

	public Player player(String name) {
		for(Player p : server.getWorld().getPlayers()) {
			if(p.getName().equals(name)) return p;
		}
		throw new IllegalArgumentException("No player " + name);
	}

	/** X Y Z at words[at], looking along +x. */
	private Location location(String[] words, int at) {
		return new Location(server.getWorld(), Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]), -90, 0);
	}

	public boolean type(String line) throws InterruptedException {
		String[] words = line.trim().split("\\s+");
		List<Entity> entities = server.getWorld().entities;
		switch(words[0]) {
		case "stop":
			return false;
		case "join":
			Set<String> permissions = new HashSet<String>();
			for(int i = 2; i < words.length; i++) permissions.add(words[i]);
			entities.add(new CraftPlayer(new Location(server.getWorld(), 0, 64, 0, -90, 0), words[1], permissions));
			System.out.println(words[1] + " joined the game");
			return true;
		case "mob":
			entities.add(new Mob(location(words, 1)));
			return true;
		case "tick":
			for(int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
				Thread.sleep(50);
				server.tick();
			}
			return true;
		case "list":
			for(Entity entity : entities) System.out.println(entity);
			return true;
		}
		CommandSender sender = words[0].equals("console") ? console : player(words[0]);
		if(words[1].startsWith("/")) {
			String label = words[1].substring(1);
			for(String name : plugin.getDescription().getCommands().keySet()) {
				// Matches only command names, not aliases. On false it sends just "/label", not
				// Bukkit's usage message from plugin.yml.
				if(name.equalsIgnoreCase(label) && !plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 2, words.length))) sender.sendMessage("/" + label);
			}
			return true;
		}
		Player p = (Player)sender;
		switch(words[1]) {
		case "give":
			p.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1, (short)0));
			break;
		case "tp":
			p.teleport(location(words, 2));
			break;
		case "left":
		case "right":
			p.setSneaking(words.length > 2 && words[2].equals("sneak"));
			server.getPluginManager().callEvent(new PlayerInteractEvent(p, words[1].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, p.getItemInHand()));
			p.setSneaking(false);
			break;
		case "click":
			server.getPluginManager().callEvent(new InventoryClickEvent(p, p.getOpenInventory(), Integer.parseInt(words[2])));
			break;
		default:
			System.out.println("Unknown line: " + line);
		}
		return true;
	}
}
