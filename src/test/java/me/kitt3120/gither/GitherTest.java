/*
 * JUnit tests that start the stub server in a fresh temporary folder before each test and drive it
 * with typed lines such as join, mob, tick and player commands. They check the plugin through
 * captured standard output, the world's entity list and the config file. Since start loads and
 * enables the plugin, restartWith can edit config.yml and start again to try other settings.
 * wither builds the scene that most tests share.
 */
package me.kitt3120.gither;

import static org.junit.Assert.*;

import api.ParticleEffect;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.*;
import org.bukkit.*;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.*;
import org.bukkit.potion.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class GitherTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Replaced by each start call, so every helper acts on the newest server.
	 */
	Main server;
	Path config;
	/**
	 * The live world list: the first joined player sits at index 0, and later mobs and skulls
	 * follow in spawn order.
	 */
	List<Entity> entities;
	/**
	 * Set by wither() to the entity it spawns right after alice.
	 */
	Entity mob;

	@Before
	public void start() throws Exception {
		// Building Main enables the plugin, which must have written config.yml by now, since
		// restartWith reads that file.
		server = new Main(folder.getRoot());
		config = folder.getRoot().toPath().resolve("plugins/Gither/config.yml");
		entities = server.server.getWorld().entities;
	}

	String type(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Everything that the stubs and the plugin print while the lines run, chat included, goes
		// into this buffer instead of the console.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		for(String line : lines) server.type(line);
		System.setOut(out);
		return printed.toString("UTF-8");
	}

	void restartWith(String from, String to) throws Exception {
		// For example, "MaxSkulls: 10" becomes "MaxSkulls: 0". Only text already in the file can
		// be replaced.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
		// A new server in the same folder enables the plugin again, so it reads the edited file.
		start();
	}

	/** Alice, a Wither at 0 64 0, looks along +x at a mob 6 blocks away. */
	Player wither() throws Exception {
		type("join alice Gither.toggle", "alice /gither toggle", "mob 6 64 0");
		// alice joined first, so the mob is at index 1 and skulls start at index 2.
		mob = entities.get(1);
		return server.player("alice");
	}

	@Test
	public void enableWritesConfigThatTheNextEnableReads() throws Exception {
		// The replace only works because the default WitherHealth of 300.0 is already in the file.
		// 50 then becomes alice's max health.
		restartWith("WitherHealth: 300.0", "WitherHealth: 50.0");
		assertEquals(50, wither().getMaxHealth(), 0);
	}

	@Test
	public void helpListsWhatTheSenderMayUse() throws Exception {
		String out = type("join bob", "join ann Gither.admin", "bob /gither");
		// bob has no permissions and sees the version line but no /Gither subcommand. ann, with
		// Gither.admin, sees Update but not toggle.
		assertTrue(out.contains("running Gither v1.0") && !out.contains("/Gither "));
		out = type("ann /gither");
		assertTrue(out.contains("/Gither Update") && !out.contains("/Gither toggle"));
	}

	@Test
	public void configResetIsForAdmins() throws Exception {
		Files.write(config, "edited".getBytes());
		// 6 is the byte length of "edited", so the refused reset left the file untouched.
		assertTrue(type("join bob", "bob /gither configreset").contains("No permissions") && Files.size(config) == 6);
		// The console passes every permission check, so this reset restores the defaults.
		type("console /gither configreset");
		assertTrue(new String(Files.readAllBytes(config)).contains("WitherHealth: 300.0"));
	}

	@Test
	public void toggleThereAndBack() throws Exception {
		// Counted here and compared at the end, so toggling off must leave no extra thread
		// running.
		int threads = Thread.activeCount();
		assertTrue(type("console /gither toggle").contains("You are not a player"));
		assertTrue(type("join bob", "bob /gither toggle").contains("No permissions"));
		// The gold blocks land in slot 0, the hand slot, so the test can see them swapped for the
		// Attack item and given back.
		type("join alice Gither.toggle", "alice give GOLD_BLOCK 3");
		Player alice = server.player("alice");
		DisguiseAPI.disguiseEntity(alice, new MobDisguise(DisguiseType.WITHER));
		// A Wither disguise that already exists must make toggle refuse.
		assertTrue(type("alice /gither toggle").contains("You are already disguised as a WITHER"));
		DisguiseAPI.undisguiseToAll(alice);
		type("alice /gither toggle");
		assertEquals(DisguiseType.WITHER, DisguiseAPI.getDisguise(alice).getType());
		assertEquals("§aAttack", alice.getItemInHand().getItemMeta().getDisplayName());
		// 300 matches the default WitherHealth in the config.
		assertTrue(alice.getHealth() == 300 && alice.getAllowFlight() && alice.hasPotionEffect(PotionEffectType.WITHER));
		type("alice right", "alice left sneak", "alice /gither toggle");
		assertEquals(threads, Thread.activeCount());
		assertFalse(DisguiseAPI.isDisguised(alice) || alice.getAllowFlight() || alice.hasPotionEffect(PotionEffectType.WITHER));
		assertTrue(alice.getItemInHand().getType() == Material.GOLD_BLOCK && alice.getHealth() == 20);
	}

	@Test
	public void actionBarShowsAtOnceAndEverySecondForFourSeconds() throws Exception {
		// With MaxSkulls at 0, the very first right click hits the limit.
		restartWith("MaxSkulls: 10", "MaxSkulls: 0");
		wither();
		String bar = "[alice action bar] §cSkull limit reached";
		assertTrue(type("alice right").contains(bar));
		// Each pass checks that the bar is absent after 19 ticks and printed on the 20th, which is
		// one resend a second, four times.
		for(int i = 0; i < 4; i++) assertTrue(!type("tick 19").contains(bar) && type("tick 1").contains(bar));
		assertFalse(type("tick 20").contains(bar));
	}

	@Test
	public void particlesReachPlayersWithinRange() throws Exception {
		// bob at x 500 is outside range 100 of alice at the origin.
		type("join alice", "join bob", "bob tp 500 64 0");
		ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255, 0, 51), entities.get(0).getLocation(), 100);
		String out = type("list");
		// alice's map counts one packet with the color offsets, while the empty map is bob's.
		assertTrue(out.contains("particles {REDSTONE offsets 1.0 0.0 0.2 speed 1.0 count 0=1}\n") && out.contains("particles {}\n"));
	}

	@Test
	public void rightClickSpawnsSkullsWithCooldownAndLimit() throws Exception {
		restartWith("MaxSkulls: 10", "MaxSkulls: 6");
		wither();
		type("alice right", "alice right");
		// Two clicks give 3 entities, so only one skull spawned, at eye height 64 + 1.62 = 65.62.
		assertTrue(entities.size() == 3 && entities.get(2).getLocation().getY() == 65.62);
		type("tick 25", "alice right sneak");
		// After the pause, a sneaking right click adds five skulls: 3 + 5 = 8 entities, of which 6
		// are skulls, the limit.
		assertEquals(8, entities.size());
		assertTrue(type("alice right").contains("Skull limit reached"));
	}

	@Test
	public void leftClickShootsSkullsAtTheBlockInSight() throws Exception {
		wither();
		// At z 50 the mob is off the +x line that alice looks along, so the skull flies toward the
		// block in sight.
		mob.teleport(new Location(mob.getWorld(), 0, 64, 50, 0, 0));
		type("alice right", "alice left", "tick");
		assertEquals(1.5, entities.get(2).getLocation().getX(), 1e-4);
	}

	@Test
	public void sneakLeftClickExplodesWithCooldown() throws Exception {
		restartWith("Cooldown: 5", "Cooldown: 1");
		wither();
		// A second mob at x 20 stays at full health, while the first one, at x 6, drops from 20 to
		// 14.
		type("mob 20 64 0");
		assertTrue(type("alice left sneak").contains("Sound EXPLODE"));
		assertTrue(mob.getHealth() == 14 && entities.get(2).getHealth() == 20);
		assertTrue(type("alice left sneak").contains("§cExplosion still on cooldown"));
		// 25 ticks is more than the 20 ticks of a one-second cooldown.
		assertTrue(type("tick 25").contains("§aExplosion ready"));
	}

	@Test
	public void shotSkullHitsWithDamageSlowAndKnockUp() throws Exception {
		wither();
		// The mob 6 blocks away is reached within 5 ticks, and the explosion uses the default
		// power 1.0.
		assertTrue(type("alice right", "alice left", "tick 5").contains("Explosion of power 1.0"));
		assertTrue(mob.getHealth() == 16 && mob.hasPotionEffect(PotionEffectType.SLOW) && mob.getVelocity().getY() == 0.8);
		// With ExplosionSize 0 nothing explodes, yet the new mob from wither() still goes from 20
		// to 16.
		restartWith("ExplosionSize: 1.0", "ExplosionSize: 0");
		wither();
		assertFalse(type("alice right", "alice left", "tick 5").contains("Explosion"));
		assertEquals(16, mob.getHealth(), 0);
	}

	@Test
	public void disguisedPlayersTakeNoWitherDamage() throws Exception {
		Player alice = wither();
		// At tick 40 the stub server hurts each entity with WITHER by 1. alice also has the
		// effect, so her damage must be cancelled.
		mob.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 0));
		type("tick 40");
		assertTrue(alice.getHealth() == 300 && mob.getHealth() == 19);
	}

	@Test
	public void updateListsVersionsAndAClickFetchesOne() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String site = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		List<String> fetched = new ArrayList<>();
		// Each request path is recorded. Each reply lists two versions as three lines each: jar
		// URL, description and version.
		http.createContext("/", exchange -> {
			fetched.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write((site + "old.jar\nOld\n0.5\n" + site + "new.jar\nNew\n2.0\n").getBytes());
			exchange.close();
		});
		http.start();
		// Points the plugin's update list at the local server.
		restartWith("https://downloads.example/Updates.txt?dl=1", site + "Updates.txt");
		type("join alice Gither.admin", "alice /gither update");
		assertEquals("§aGither-Updater (9 slots) [0: 1 REDSTONE_BLOCK §aVersion 0.5 [Old], 1: 1 EMERALD_BLOCK §aVersion 2.0 [New]]", server.player("alice").getOpenInventory().toString());
		// The tests run the plugin from a folder, not a jar, so it cannot be replaced.
		String out = type("alice click 1");
		assertTrue(out.contains("Updating from 1.0 to 2.0\nNew") && out.contains("Error while updating"));
		// Only the version list and the chosen jar were requested.
		assertEquals(Arrays.asList("/Updates.txt", "/new.jar"), fetched);
		http.stop(0);
		// With the server stopped, even listing the versions fails.
		assertTrue(type("alice /gither update").contains("Error while updating"));
	}
}
