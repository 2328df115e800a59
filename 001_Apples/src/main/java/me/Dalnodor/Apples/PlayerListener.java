/*
 * Turns eating a configured custom item into effects driven by the plugin's YAML files. When a
 * consumed item's display name is registered in Main.Apples and its lore matches its definition,
 * onEat cancels vanilla consumption and applies the listed potion effects. It then removes one
 * item from the hand that held it, adds food, health and saturation up to their caps, and records
 * a cooldown in Main.cd. While a cooldown entry exists for that player and item, eating is blocked
 * and the remaining time is shown. The static helpers parse cooldown strings and split seconds
 * into hours, minutes and seconds.
 */
package me.Dalnodor.Apples;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {
	Main plugin;
	/**
	 * Shared by all instances; set from PotionEffectOverwriteonTime whenever a listener is built
	 * and never cleared here.
	 */
	static boolean overridepot=false;
	ItemMeta item = null;
	public PlayerListener(Main main) {
		this.plugin = main;
		if (plugin.getConfig().getBoolean("PotionEffectOverwriteonTime")) overridepot = true;
	}
	
	@EventHandler
	public void onEat(PlayerItemConsumeEvent event) throws IOException {
	
		ItemStack plritem = event.getItem();
		String name = event.getItem().getItemMeta().getDisplayName();
		Player plr = event.getPlayer();
		// Only items registered by display name are handled; anything else is eaten normally.
		if (Main.Apples.containsKey(name)) {
			// Cancelling stops vanilla consumption, so the item removal and stat gains below are
			// done by hand.
			event.setCancelled(true);
			FileConfiguration c = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/Eatables", Main.Apples.get(name) + ".yml"));
			String path = Main.Apples.get(name);
			// The section name inside the file is the registered name without its .yml suffix.
			path=path.replace(".yml", "");
			
			List<String> lore = plritem.getItemMeta().getLore();
			
			List<String> clore = c.getStringList(path + ".Lore");
			
			Iterator<String> its = clore.iterator();
			List<String> tlore = new ArrayList<String>();
			// Translating & codes lets config lore be compared with the coloured lore shown on the
			// item.
			while (its.hasNext()) {
				String cur = its.next();
				cur = ChatColor.translateAlternateColorCodes('&', cur);
				tlore.add(cur);
			}
			// Both sides empty counts as a match; lore on only one side never matches.
			if (((lore == null || lore.isEmpty()) && tlore.isEmpty()) || isSame(lore, tlore)) {
				// A player with the bypass permission eats regardless of any recorded cooldown and
				// gets no new one.
				if (!Main.cd.containsKey(plr.getName() + "." + path) || plr.hasPermission("apples.bypasscooldown")) {
					List<?> effects = c.getList(path + ".Effects");
					
					if (effects != null) {
						@SuppressWarnings("unchecked")
						Iterator<String> it = (Iterator<String>) effects.iterator();
						Collection<PotionEffect> t = plr.getActivePotionEffects();
						// Snapshot of current effect durations by type, taken before any new
						// effect is applied.
						HashMap<PotionEffectType, Integer> ce = new HashMap<PotionEffectType, Integer>();
						if (t != null && !t.isEmpty()) {
							Iterator<PotionEffect> iterate = t.iterator();
							while (iterate.hasNext()) {
								PotionEffect pot = iterate.next();
								ce.put(pot.getType(), pot.getDuration());
							}
						}
						// Each entry reads type:seconds:level, type given by id or by name
						while (it.hasNext()) {
							String current = it.next();
							String[] split = current.split(":");
							// Seconds become ticks at 20 per second, and the level becomes an
							// amplifier starting at 0: SPEED:30:2 gives 600 ticks, amplifier 1.
							int dur = (Integer.parseInt(split[1]) * 20);
							int amp = Integer.parseInt(split[2]);
							amp--;
							PotionEffect eff;
							if (isNum(split[0])) {
								eff = new PotionEffect(PotionEffectType.getById(Integer.parseInt(split[0])), dur, amp);
							}
							else {
								eff = new PotionEffect(PotionEffectType.getByName(split[0]), dur, amp);
							}
							// With overwriting enabled, an active effect of the same type is
							// removed only when the new one lasts at least as long; otherwise it
							// is always removed before adding.
							if (!ce.isEmpty() && ce.containsKey(eff.getType())) {
								if (overridepot) {
									if (eff.getDuration() >= ce.get(eff.getType())) {
										plr.removePotionEffect(eff.getType());
									}
								}
								else {
									plr.removePotionEffect(eff.getType());
								}
							}
							plr.addPotionEffect(eff);
						}
					}
					if (plritem.getAmount() <= 1) {
						// On 1.7 and 1.8 servers the held item is cleared directly; later versions
						// check which hand holds the eaten stack.
						if (Bukkit.getVersion().contains("1.7") || Bukkit.getVersion().contains("1.8")) {
							plr.setItemInHand(null);
							
						}
						else {
							if (plr.getInventory().getItemInMainHand().equals(plritem)) {
								plr.getInventory().setItemInMainHand(null);
							}
							else if (plr.getInventory().getItemInOffHand().equals(plritem)) {
								plr.getEquipment().setItemInOffHand(null);
							}
						}
					}
					else {
						int amountofitem = plritem.getAmount() - 1;
						if (Bukkit.getVersion().contains("1.7") || Bukkit.getVersion().contains("1.8")){
							plr.getItemInHand().setAmount(amountofitem);
							
						}
						else {
							if (plr.getInventory().getItemInMainHand().equals(plritem)) {
								ItemStack item = plr.getInventory().getItemInMainHand();
								item.setAmount(amountofitem);
								// The slot is emptied and the inventory resent before the reduced
								// stack is put back.
								plr.getInventory().setItemInMainHand(null);
								plr.updateInventory();
								plr.getInventory().setItemInMainHand(item);
							}
							else if (plr.getInventory().getItemInOffHand().equals(plritem)) {
								ItemStack item = plr.getInventory().getItemInOffHand();
								item.setAmount(amountofitem);
								plr.getEquipment().setItemInOffHand(null);
								plr.updateInventory();
								plr.getInventory().setItemInOffHand(item);
							}
						}
					}
					int food = c.getInt(path + ".Food");
					double health = c.getDouble(path + ".Health");
					double saturation = c.getDouble(path + ".Saturation");
					// Each gain is added to the current value and capped: food and saturation at
					// 20, health at the player's maximum. Food and health apply only when
					// positive, saturation also at zero; food 6 at level 17 gives 20.
					if (food > 0) {
						food += plr.getFoodLevel();
						if (food > 20) {
							plr.setFoodLevel(20);
						}
						else {
							plr.setFoodLevel(food);
						}
					}
					if (health > 0) {
						health += plr.getHealth();
						if (health > plr.getMaxHealth()) {
							plr.setHealth(plr.getMaxHealth());
						}
						else {
							plr.setHealth(health);
						}
					}
					if (saturation>=0){
						saturation+=plr.getSaturation();
						if (saturation>20){
							plr.setSaturation(20);
						}
						else{
							plr.setSaturation((float) saturation);
						}
					}
					if (!plr.hasPermission("apples.bypasscooldown")) {
						// Stores the cooldown in seconds under the key player name, dot, section
						// name.
						int time = getCooldowninSecs(c.getString(path + ".Cooldown"));
						Main.cd.put(plr.getName() + "." + path, time);
					}
				}
				else {
					// Remaining seconds are split into hours, minutes and seconds, leaving out
					// zero parts: 3725 becomes "1h 2m 5s ".
					int[] time = time(BigDecimal.valueOf(Main.cd.get(plr.getName() + "." + path)));
						String ft = "";
						if (time[0] > 0) {
							ft+=time[0] + "h ";
							
						}
						if (time[1] > 0) {
							ft+=time[1] + "m ";
						}
						if (time[2] > 0) {
							ft+=time[2] + "s ";
						}
					plr.sendMessage(ChatColor.DARK_GREEN + "You need to wait " + ChatColor.YELLOW + ft + ChatColor.DARK_GREEN + "to eat it again.");
				}
			}
		}
		
	}
	
	/**
	 * True when both lists have equal size and every entry of lore appears in tlore, tested by
	 * whether removeAll leaves lore empty; lore is changed in place.
	 */
	private boolean isSame(List<String> lore, List<String> tlore) {
		if (lore != null && tlore != null && lore.size() == tlore.size()) {
			lore.removeAll(tlore);
			if (lore.isEmpty()){
				return true;
			}
			else {
				return false;
			}	
		}
		return false;
	}

	/**
	 * Uses the default-locale NumberFormat and is true only when the parse consumed the whole
	 * string.
	 */
	public static boolean isNum(String str){
	    NumberFormat formatter = NumberFormat.getInstance();
	    ParsePosition pos = new ParsePosition(0);
	    formatter.parse(str, pos);
	    return str.length() == pos.getIndex();
	}
	/**
	 * Digits accumulate until a letter: h multiplies by 3600, m by 60, any other character adds
	 * them as seconds, and trailing digits count as seconds. 1h30m gives 3600 + 1800 = 5400; a
	 * letter with no digits before it makes parseInt throw NumberFormatException.
	 */
	public int getCooldowninSecs(String cooldown) {
		char[] coolb = cooldown.toCharArray();
		String cur = "", time = "";
		int secs = 0;
		
		for (int i = 0; i < coolb.length; i++) {
			cur = coolb[i] + "";
			if (isNum(cur)) {
				time+=cur;
			}
			else if (cur.equalsIgnoreCase("h")) {
				secs+=3600*Integer.parseInt(time);
				time="";
			}
			else if (cur.equalsIgnoreCase("m")){
				secs+=60*Integer.parseInt(time);
				time = "";
			}
			else {
				secs+= Integer.parseInt(time);
				time = "";
			}
		}
		if (!time.isEmpty()&&isNum(time)) {
			secs+=Integer.parseInt(time);
			time="";
		}
		return secs;
	}
	public static int[] time(BigDecimal seconds) {
		long longVal = seconds.longValue();
		// The cast applies to longVal before dividing; 3725 gives hours 1, remainder 125, minutes
		// 2, seconds 5.
		int hours = (int) longVal / 3600;
		int remainder = (int) longVal - hours * 3600;
		int mins = remainder / 60;
		remainder = remainder - mins * 60;
		int secs = remainder;
		return new int[] {hours, mins, secs};
	}
}
