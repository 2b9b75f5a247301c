/*
 * Keeps per-player state for the wither mode: the saved inventory, max health, flight flag, the
 * wither skulls currently held near the player and two cooldown flags. When particles are enabled,
 * a repeating tick task draws particles at each held skull until cancelParticles stops it.
 * shootSkulls aims every held skull at the block the player is looking at, adds it to Core.shooted
 * and empties the held list. Each cooldown sets a flag and schedules a delayed task that clears
 * it.
 */
package me.kitt3120.gither;

import api.ActionBarManager;
import api.ActionManager;
import api.ParticleEffect;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class PlayerData {

 Player p;
 String PLPrefix;
 boolean particlesEnabled;
 Server se;
 Plugin pl;
 ActionManager actManager;
 ItemStack[] contents;
 double maxHealth;
 boolean allowFlight;
 /**
  * Skulls held by this player and not yet fired; shootSkulls empties it.
  */
 ArrayList<WitherSkull> skulls = new ArrayList<WitherSkull>();
 boolean isSpawnOnCooldown = false;
 boolean isExpOnCooldown = false;
 int particleTask;
 PlayerData(Player pla, String prefix, double mHealth, boolean pEnabled, Server serv, Plugin plu, ItemStack[] c, boolean fly){
	p = pla;
	PLPrefix = prefix;
	maxHealth = mHealth;
	particlesEnabled = pEnabled;
	se = serv;
	pl = plu;
	contents = c;
	allowFlight = fly;
	actManager = new ActionBarManager();
	// The particle task only starts if particles were enabled at construction; it runs every
	// tick (50 ms) until cancelParticles.
	if(particlesEnabled){
		particleTask = se.getScheduler().scheduleSyncRepeatingTask(pl, new Runnable(){
			public void run(){
				// Iterates a copy, so skulls added or removed meanwhile do not disturb the loop.
				ArrayList<WitherSkull> sList = (ArrayList<WitherSkull>) skulls.clone();
				for(WitherSkull skull : sList){
					Location loc = skull.getLocation();
					ParticleEffect.SPELL_INSTANT.display(0f, 0f, 0f, 1f, 10, loc, 100);
					ParticleEffect.SPELL.display(0f, 0f, 0f, 1f, 10, loc, 100);
				}
			}
		}, 0, 1);
	}
 }
 public void cancelParticles(){
	 se.getScheduler().cancelTask(particleTask);
 }
 public void setContents(ItemStack[] c){
	 contents = c;
 }
 public void setAllowFlight(boolean allow){
	 allowFlight = allow;
 }
 public ItemStack[] getContents(){
	 return contents;
 }
 public boolean getAllowFlight(){
	 return allowFlight;
 }
 public void addSkull(WitherSkull sk){
	 skulls.add(sk);
 }
 public void removeSkull(WitherSkull sk){
	 skulls.remove(sk);
 }
 public ArrayList<WitherSkull> getSkulls(){
	 return skulls;
 }
 public void shootSkulls(){
	 for(WitherSkull ws : skulls){
		 if(ws == null) continue;
		 // Resets direction and velocity before the new direction is applied.
		 ws.setDirection(new Vector(0, 0, 0));
		 ws.setVelocity(new Vector(0, 0, 0));
		 Vector v1 = p.getTargetBlock(null, 200).getLocation().toVector();
		 Vector v2 = ws.getLocation().toVector();
		 // Unit vector from skull to target scaled to 1.5, e.g. skull (0,0,0), target (3,0,4):
		 // length 5 gives (0.6,0,0.8), then (0.9,0,1.2).
		 Vector direction = v1.clone().subtract(v2).normalize().multiply(1.5D);
		 ws.setDirection(direction);
		 if(particlesEnabled) ParticleEffect.SMOKE_LARGE.display(1f, 1f, 1f, 1f, 100, ws.getLocation(), 100.0);
		 Core.shooted.add(ws);
	 }
	 // Cleared after the loop, since removing inside a for-each would throw
	 // ConcurrentModificationException.
	 skulls.clear();
 }
 public boolean isSpawnCooldown(){
	 return isSpawnOnCooldown;
 }
 public boolean isExpCooldown(){
	 return isExpOnCooldown;
 }
 /**
  * The delay is in ticks at 20 per second, so 5 seconds gives 100 ticks. Repeated calls schedule
  * separate tasks, so the earliest one clears the flag.
  */
 public void addSpawnCooldown(int sec){
	 isSpawnOnCooldown = true;
	 se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
		 public void run(){
			 isSpawnOnCooldown = false;
		 }
	 }, sec * 20);
 }
 public void addExpCooldown(int sec){
	 isExpOnCooldown = true;
	 se.getScheduler().scheduleSyncDelayedTask(pl, new Runnable(){
		 public void run(){
			 isExpOnCooldown = false;
			 // Tells the player through the action bar that the explosion can be used again.
			 sendMessage("§aExplosion ready");
		 }
	 }, sec * 20);
 }
 public void sendMessage(String text){
	 actManager.sendMessage(se, pl, p, text);
 }
 
}
