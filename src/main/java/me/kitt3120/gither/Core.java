/*
 * Lets permitted players turn into a disguised Wither that attacks with skulls, and provides an
 * in-game self-updater. The gither command toggles the disguise, saving the player's inventory,
 * flight setting and max health in a PlayerData kept in PlayerDatas, and restores them when the
 * player toggles back. While disguised, clicks with the control item spawn, shoot or explode
 * skulls through that PlayerData. Skulls in the static shooted list get a particle trail every
 * tick and custom damage when they explode. The update subcommand downloads a list file and shows
 * each entry as a colored block; clicking a block overwrites the plugin jar from that entry's
 * link.
 */
package me.kitt3120.gither;

import api.ParticleEffect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Core extends JavaPlugin implements Listener {
	/**
	 * Prepended to the messages that onCommand and the listeners in this class send directly.
	 */
	String PLPrefix = "§8[§cGither§8]§a";
	/**
	 * Read from plugin.yml when the instance is created; getUpdatesAsBlocks parses it as a double.
	 */
	String version = getDescription().getVersion();
	String togglePermission = "Gither.toggle";
	String adminPerm = "Gither.admin";
	/**
	 * Holds the disguise this plugin applied, keyed by player. Toggle, onInteract and
	 * noWitherDamage treat presence here as being a Wither.
	 */
	HashMap<Player, Disguise> Disguises = new HashMap<Player, Disguise>();
	/**
	 * Saved state and skull tracking for each player, added and removed together with Disguises by
	 * the toggle command.
	 */
	HashMap<Player, PlayerData> PlayerDatas = new HashMap<Player, PlayerData>();
	/**
	 * Shared by the particle task and onSkullHit. A skull gets a trail and custom hit handling
	 * only while it is in this list, and onSkullHit removes it after the hit.
	 */
	public static ArrayList<WitherSkull> shooted = new ArrayList<WitherSkull>();
	/**
	 * Maps each version block shown in the updater view to its entry, so onInventoryClick can look
	 * up the link from the clicked item.
	 */
	HashMap<ItemStack, UpdateInfo> downloads = new HashMap<ItemStack, UpdateInfo>();
	ItemStack controlItem;
	/**
	 * Replaced by Advanced.UpdateUrl when initConfig runs.
	 */
	String updateUrl = "https://downloads.example/Updates.txt?dl=1";
	
    // Following vars are for the config.yml

    int spawnCooldown;

    double shootDamage;
    double shootExplosionSize;
    
    boolean shootSlow;
    /**
     * Multiplied by 100 in onSkullHit to give the slowness duration in ticks.
     */
    int shootSlowTime;
    
    boolean shootKnockUp;
    
    double explosionDamage;
    int explosionCooldown;

    boolean particlesEnabled;
    int particlesTrailColorRed;
    int particlesTrailColorGreen;
    int particlesTrailColorBlue;
    
    int maxSkulls;
    double witherHealth;
    boolean canFly;
    double explosionRange;
    boolean canSee;
    
    /**
     * Set in onEnable; downloadFile relies on it to find this plugin's data folder.
     */
    PluginManager pm;

	public void onEnable() {
		pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		System.out.println("[Gither]Plugin Enabled -> Version " + version);
		initConfig();
		createItems();
		// initConfig has to run before this check, because particlesEnabled is only read from the
		// config there.
		if(particlesEnabled)shootedParticleTask();
	}

	public void onDisable() {
		System.out.println("[Gither]Plugin Disabled");
	}
	
	/**
	 * Copies the response body of link, in 500-byte chunks, into a file called name inside the
	 * plugin's data folder and returns that file. The file is marked for deletion when the JVM
	 * exits, and any I/O failure is printed and rethrown to the caller.
	 */
	public File downloadFile(String link, String name) throws IOException {
		File f = new File(pm.getPlugin("Gither").getDataFolder() + "/" + name);
		f.deleteOnExit();
		try {
			URL url = new URL(link);
			URLConnection conn = url.openConnection();
			
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(f);
			
			byte[] buffer = new byte[500];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			
			out.close();
			in.close();
		} catch(MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		return f;
	}
	
	/**
	 * Streams the download over the jar file this class was loaded from, so the new code takes
	 * effect only after a reload. Returns true once the copy completes and false if the URL, the
	 * connection or the jar path fails.
	 */
	public boolean updateTo(String link) {
		try {
			URL url = new URL(link);
			URLConnection conn = url.openConnection();
			
			InputStream in = conn.getInputStream();
			// Overwrites the plugin's own jar file
			OutputStream out = new FileOutputStream(new File(Core.class.getProtectionDomain().getCodeSource().getLocation()
			    .toURI().getPath()));
			
			byte[] buffer = new byte[500];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			
			in.close();
			out.close();
			return true;
		} catch(MalformedURLException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(URISyntaxException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * With override true, the bundled config.yml replaces the file on disk; otherwise it is
	 * written only when no config.yml exists yet, so user edits are kept.
	 */
	public void saveDefaultConfig(boolean override) {
		if(override) {
		    saveResource("config.yml", true);
		} else if (!new File(getDataFolder(), "config.yml").exists()) {
		    saveResource("config.yml", false);
		}
	}
	
	/**
	 * Copies config values into the fields. Later changes to the file, including configReset,
	 * reach these fields only when this method runs again.
	 */
	public void initConfig() {
		getConfig().options().header("Gither v" + version + " by ExampleAuthor");
	    getConfig().options().copyDefaults(true);
        saveDefaultConfig(false);
        spawnCooldown = getConfig().getInt("Attacks.SpawnSkull.Cooldown");
        shootDamage = getConfig().getDouble("Attacks.ShootSkull.Damage");
        shootExplosionSize = getConfig().getDouble("Attacks.ShootSkull.ExplosionSize");
        shootSlow = getConfig().getBoolean("Attacks.ShootSkull.Slow.Enabled");
        shootSlowTime = getConfig().getInt("Attacks.ShootSkull.Slow.Time");
        shootKnockUp = getConfig().getBoolean("Attacks.ShootSkull.KnockUp");
        explosionCooldown = getConfig().getInt("Attacks.Explosion.Cooldown");
        explosionDamage = getConfig().getDouble("Attacks.Explosion.Damage");
        explosionRange = getConfig().getDouble("Attacks.Explosion.Range");
        particlesEnabled = getConfig().getBoolean("ParticleEffects.Enabled");
        particlesTrailColorRed = getConfig().getInt("ParticleEffects.ShotTrailColor.Red");
        particlesTrailColorGreen = getConfig().getInt("ParticleEffects.ShotTrailColor.Green");
        particlesTrailColorBlue = getConfig().getInt("ParticleEffects.ShotTrailColor.Blue");
        maxSkulls = getConfig().getInt("Advanced.MaxSkulls");
        witherHealth = getConfig().getDouble("Advanced.WitherHealth");
        canFly = getConfig().getBoolean("Advanced.CanFly");
        canSee = getConfig().getBoolean("Advanced.SeeWither");
        updateUrl = getConfig().getString("Advanced.UpdateUrl");
	}
	
	/**
	 * Schedules a task with no delay and a one-tick period that draws a redstone particle in the
	 * configured color at each tracked skull. The loop runs over a clone, so each pass works on a
	 * fixed snapshot of shooted.
	 */
	public void shootedParticleTask() {
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				//Draws a trail behind every shot skull
				ArrayList<WitherSkull> sList = (ArrayList<WitherSkull>) shooted.clone();
				for(WitherSkull skull : sList) {
					Location loc = skull.getLocation();
					ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(particlesTrailColorRed, particlesTrailColorGreen, particlesTrailColorBlue), loc, 100);
				}
			}
		}, 0, 1);
	}
	
	public void createItems() {
		// onInteract compares the held item with this stack using equals, so its name and lore
		// must stay the same for clicks to count.
		controlItem = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.WITHER.ordinal());
		ItemMeta meta = controlItem.getItemMeta();
		meta.setDisplayName("§aAttack");
		meta.setLore(Arrays.asList(new String[] {"§cRightclick to spawn a skull", "§cShift + Rightclick to spawn 5 Skulls", "§cLeftclick to shoot them all", "§cShift + Leftclick for a explosion"}));
		controlItem.setItemMeta(meta);		
	}
	
	/**
	 * Reads the file in groups of three lines, and the third line of each group must parse as a
	 * double version. A trailing partial group makes nextLine throw, and a bad number throws
	 * NumberFormatException.
	 */
	public ArrayList<ItemStack> getUpdatesAsBlocks(File f) throws FileNotFoundException {
		try {
			Scanner s = new Scanner(f);
			ArrayList<UpdateInfo> infos = new ArrayList<UpdateInfo>();
			while(s.hasNext()) {
				infos.add(new UpdateInfo(s.nextLine(), s.nextLine(), Double.parseDouble(s.nextLine())));
			}
			s.close();
			ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
			for(UpdateInfo info : infos) {
				// The color comes from comparing with the running version, which must also parse
				// as a double. If the plugin is at 1.2, entry 1.1 becomes a redstone block, 1.2
				// gold and 1.3 emerald.
				Material material = Material.REDSTONE_BLOCK; //Lower than that, older
				if(info.version == Double.parseDouble(version)) {
				    material = Material.GOLD_BLOCK; //Same version
				}
				if(info.version > Double.parseDouble(version)) {
				    material = Material.EMERALD_BLOCK; //Higher than that, newer
				}
				ItemStack stack = new ItemStack(material);
				ItemMeta meta = stack.getItemMeta();
				meta.setDisplayName("§aVersion " + info.version);
				meta.setLore(Arrays.asList(new String[] {info.desc}));
				stack.setItemMeta(meta);
				stacks.add(stack);
				// Stored so that a later click on this same stack can be traced back to its entry.
				downloads.put(stack, info);
			}
			return stacks;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Handles /gither with no arguments (help filtered by permission) or with one argument
	 * (update, configReset or toggle). Any other form falls through to false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("Gither")) {
			if(args.length ==  0) {
				sender.sendMessage(PLPrefix + "This server is running Gither v" + version + " by ExampleAuthor");
				if(sender.hasPermission(togglePermission))sender.sendMessage(PLPrefix + "/Gither toggle - Switches between Wither/Human");
				if(sender.hasPermission(adminPerm)) {
					sender.sendMessage(PLPrefix + "/Gither ConfigReset");
					sender.sendMessage(PLPrefix + "/Gither Update");
				}
				return true;
			}
			if(args.length == 1) {
				String arg = args[0];
				if(arg.equalsIgnoreCase("update")) {
					// Update requires a player, because the result is shown in an inventory view.
					if(!(sender instanceof Player)) {
						sender.sendMessage(PLPrefix + "You are not a player");
						return true;
					}
					Player p = (Player)sender;
					if(p.hasPermission(adminPerm) == false) {
						p.sendMessage(PLPrefix + "No permissions");
						return true;
					}
					p.sendMessage(PLPrefix + "Getting update informations...");
					ArrayList<ItemStack> stacks;
					try {
							// Any download or parse failure ends up here and is reported to the
							// player instead of opening the view.
							File f = downloadFile(updateUrl, "Updates.txt");
							stacks = getUpdatesAsBlocks(f);
					} catch(Exception e) {
						p.sendMessage(PLPrefix + "Error while updating : " + '\n' + e.getMessage() + '\n' + "Please send the log or this message to the developer, ExampleAuthor");
						return true;
					}
					// Rounds the entry count up to whole nine-slot rows: 10 entries give (10 + 8)
					// / 9 * 9 = 18 slots.
					Inventory inv = getServer().createInventory(null, (stacks.size() + 8) / 9 * 9, "§aGither-Updater");
					for(ItemStack item : stacks) inv.addItem(item);
					p.openInventory(inv);
					return true;
				}
				if(arg.equalsIgnoreCase("configReset")) {
					if(sender.hasPermission(adminPerm)) {
						saveDefaultConfig(true);
						sender.sendMessage(PLPrefix + "Done");
					} else {
						sender.sendMessage(PLPrefix + "No permissions");
					}
					return true;
				}
				// configReset also works from the console; past this point only players continue.
				if(!(sender instanceof Player)) {
					sender.sendMessage(PLPrefix + "You are not a player");
					return true;
				}
				Player p = (Player)sender;
				if(arg.equalsIgnoreCase("toggle")) {
					if(p.hasPermission(togglePermission)) {
					    // Toggling is allowed when the player has no disguise at all or has the
					    // one this plugin applied; a disguise from anywhere else is left in place.
					    if(DisguiseAPI.isDisguised(p) == false || Disguises.containsKey(p)) {
							if(Disguises.containsKey(p) == false) {
								MobDisguise d = new MobDisguise(DisguiseType.WITHER);
								d.setHearSelfDisguise(true);
								d.setKeepDisguiseOnPlayerDeath(true);
								d.setReplaceSounds(true);
								d.setShowName(false);
								d.setViewSelfDisguise(canSee);
								DisguiseAPI.disguiseEntity(p, d);
								Disguises.put(p, d);
								Inventory inv = p.getInventory();
								// Contents, flight setting and max health are captured before the
								// inventory is cleared and the Wither values applied, because the
								// undisguise branch restores them from this object.
								PlayerData pData = new PlayerData(p, PLPrefix, p.getMaxHealth(), particlesEnabled, getServer(), this, inv.getContents(), p.getAllowFlight());
								PlayerDatas.put(p, pData);
								p.getInventory().clear();
								p.getInventory().addItem(controlItem);
								p.setAllowFlight(canFly);
								// Max health is set before health so the player is healed to the
								// new Wither maximum.
								p.setMaxHealth(witherHealth);
								p.setHealth(p.getMaxHealth());
								// A practically permanent wither effect; noWitherDamage cancels
								// its damage for disguised players.
								p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 999999999, 0));
								p.sendMessage(PLPrefix + "You are now a Wither!");
					    	} else {
					    		DisguiseAPI.undisguiseToAll(p);
					    		Disguises.remove(p);
					    		// Taking the data out of PlayerDatas together with Disguises
					    		// returns the player to normal for every listener, and the saved
					    		// inventory, flight setting and max health are restored from it.
					    		PlayerData data = PlayerDatas.remove(p);
					    		data.cancelParticles();
					    		p.getInventory().setContents(data.getContents());
					    		p.setAllowFlight(data.getAllowFlight());
					    		p.setMaxHealth(data.maxHealth);
					    		p.removePotionEffect(PotionEffectType.WITHER);
					    		p.sendMessage(PLPrefix + "You are no longer a Wither!");
					    	}
					    } else {
					    	p.sendMessage(PLPrefix + "You are already disguised as a " + DisguiseAPI.getDisguise(p).getType().name());
					    }                                                             
					} else {
						p.sendMessage(PLPrefix + "No permissions");
					}
					return true;
				}
			}
		}
		return false;
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getItem() != null && e.getItem().getType().equals(Material.AIR) == false) {
			if(Disguises.containsKey(p)) {
				// Only the control item triggers attacks. Left click shoots, or explodes when
				// sneaking; right click spawns one skull, or five when sneaking.
				if(p.getItemInHand().equals(controlItem)) {
					PlayerData data = PlayerDatas.get(p);
					if(e.getAction().equals(Action.LEFT_CLICK_AIR) || (e.getAction().equals(Action.LEFT_CLICK_BLOCK))) {
						//Shoot
						if(p.isSneaking()) {
							//Explode
							if(data.isExpCooldown()) {
								data.sendMessage("§cExplosion still on cooldown");
								return;
							}
							// Damages every living entity in a box that reaches explosionRange
							// blocks from the player on each axis, then starts the cooldown so
							// further sneak left clicks are refused until it ends.
							List<Entity> ents = p.getNearbyEntities(explosionRange, explosionRange, explosionRange);
							for(Entity ent : ents) {
								if(ent instanceof LivingEntity) {
									LivingEntity en = (LivingEntity)ent;
									en.damage(explosionDamage);
									if(particlesEnabled) {
										ParticleEffect.CLOUD.display(3, 3, 3, 5, 50, en.getLocation(), 100);
									}
								}
							}
							if(particlesEnabled)ParticleEffect.SMOKE_LARGE.display(3, 3, 3, 1, 1000, p.getLocation(), 100);
							p.getWorld().playSound(p.getLocation(), Sound.EXPLODE, 1, 0);
							data.addExpCooldown(explosionCooldown);
						} else {
							data.shootSkulls();
						}
					} else if(e.getAction().equals(Action.RIGHT_CLICK_AIR) || (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
						//spawn
						
						if(data.getSkulls().size() + (p.isSneaking() ? 5 : 1) > maxSkulls) {
							data.sendMessage("§cSkull limit reached");
							return;
						}
						
						// The skull limit is checked before the cooldown, so going over the limit
						// shows a message even during cooldown, while a cooldown refusal is
						// silent. With maxSkulls 10 and 7 skulls held, a sneaking spawn (7 + 5 =
						// 12) is refused but a single one (8) is allowed.
						if(data.isSpawnCooldown()) return;
							
						
						if(p.isSneaking()) {
							//Multiple
							for(int i = 0; i<5; i++) {
								// Each skull spawns at eye level with zero direction and velocity,
								// so it hangs in place until shootSkulls sends it off. Its yield
								// is the configured explosion size.
								WitherSkull skull = p.getWorld().spawn(p.getEyeLocation(), WitherSkull.class);
								skull.setShooter(p);
								skull.setDirection(new Vector(0,0,0));
								skull.setVelocity(new Vector(0,0,0));
								skull.setBounce(false);
								skull.setCharged(false);
								skull.setYield((float)shootExplosionSize);
								data.addSkull(skull);
							}
							// Spawning five skulls costs five times the single-spawn cooldown.
							data.addSpawnCooldown(spawnCooldown*5);
						} else {	
						//Single
							WitherSkull skull = p.getWorld().spawn(p.getEyeLocation(), WitherSkull.class);
							skull.setShooter(p);
							skull.setDirection(new Vector(0,0,0));
							skull.setVelocity(new Vector(0,0,0));
							skull.setBounce(false);
							skull.setCharged(false);
							skull.setYield((float)shootExplosionSize);
							data.addSkull(skull);
							data.addSpawnCooldown(spawnCooldown);
						}
	
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onSkullHit(EntityExplodeEvent e) {
		if(e.getEntity() instanceof WitherSkull) {
			WitherSkull skull = (WitherSkull)e.getEntity();
			// Only skulls still in shooted are handled. The vanilla explosion is cancelled and
			// replaced by one of shootExplosionSize, which is skipped when that size is zero.
			if(shooted.contains(skull)) {
				e.setCancelled(true);
				if(shootExplosionSize != 0) {
					skull.getWorld().createExplosion(skull.getLocation(), (float)shootExplosionSize);
				}
				// Effects reach living entities within 3 blocks of the skull on each axis; with
				// Slow.Time set to 3, slowness lasts 300 ticks at amplifier 1.
				List<Entity> ents = skull.getNearbyEntities(3.0, 3.0, 3.0);
				for(Entity ent : ents) {
					if(ent instanceof LivingEntity) {
						LivingEntity en = (LivingEntity)ent;
						if(shootSlow)en.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, shootSlowTime*100, 1));
						if(shootKnockUp && !(en instanceof WitherSkull)) {
							// Multiplying the facing direction by zero clears its horizontal
							// parts, so setting Y leaves a straight upward push of 0.8.
							Vector v = en.getLocation().getDirection().multiply(0).setY(0.8);
							en.setVelocity(v);
						}
						en.damage(shootDamage);
					}	
				}
				shooted.remove(skull);
			}
		}
	}
	
	@EventHandler
	public void noWitherDamage(EntityDamageEvent e) {
		//Disguised players take no wither damage
		if(e.getEntity() instanceof Player) {
			Player p = (Player)e.getEntity();
			// Only disguised players are spared, and only from wither damage, which covers the
			// effect applied when they toggled.
			if(Disguises.containsKey(p) && e.getCause().equals(EntityDamageEvent.DamageCause.WITHER)) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if(!(e.getWhoClicked() instanceof Player))return;
		Player p = (Player)e.getWhoClicked();
		// The updater view is recognized by its title, which must match the title given in
		// onCommand.
		if(e.getInventory().getName().equalsIgnoreCase("§aGither-Updater")) {
			if(e.getCurrentItem() != null && e.getCurrentItem().getType().equals(Material.AIR) == false) {
				ItemStack clicked = e.getCurrentItem();
				if(downloads.containsKey(clicked)) {
					UpdateInfo info = downloads.get(clicked);
					// The click is cancelled only for known version blocks, so the item cannot be
					// taken out of the view.
					e.setCancelled(true);
					p.closeInventory();
					p.sendMessage(PLPrefix + "Updating from " + version + " to " + info.version + "\n" + info.desc);
					// The download runs on the server thread inside the click handler, so the
					// result message follows once the whole jar has been written or the copy has
					// failed.
					if(updateTo(info.link)) p.sendMessage(PLPrefix + "Finished. Now reload the server / the plugin!");
					else p.sendMessage(PLPrefix + "Error while updating, see the log");
				}
			}
		}
	}
}
