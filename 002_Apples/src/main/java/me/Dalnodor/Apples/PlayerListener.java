/*
 * Turns eating a configured apple into its configured potion effects. onEat looks up the display
 * name in Main.Apples, cancels vanilla eating, checks the lore, applies the Effects entries and
 * removes one item by hand.
 */
package me.Dalnodor.Apples;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener{
	Main plugin;
	
	public PlayerListener(Main main) {
		plugin = main;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onEat(PlayerItemConsumeEvent event) {
		ItemStack plritem = event.getItem();
		String name = event.getItem().getItemMeta().getDisplayName();
		if(Main.Apples.containsKey(name)) {
			// Once cancelled, every early return leaves the item in the inventory, neither eaten
			// nor used up.
			event.setCancelled(true);
			FileConfiguration c = plugin.getConfig();
			int id = Main.Apples.get(name);
			String path = "Apple" + id + ".";
			List<String> lore = plritem.getItemMeta().getLore();
			List<String> clore = c.getStringList(path + "Lore");
			List<String> tlore = new ArrayList<String>();
			for(Iterator<String> its = clore.iterator(); its.hasNext();) {
				String cur = ChatColor.translateAlternateColorCodes('&', its.next());
				tlore.add(cur);
			}
			// The lore check runs only when the item or the config has lore.
			if((lore != null && !lore.isEmpty()) || !tlore.isEmpty()) {
				if(!isSame(lore, tlore)) {
					return;
				}
			}
			List<?> effects = c.getList(path + "Effects");
			if(effects != null) {
				// Each effect entry is "<type id or name>:<seconds>:<level>"
				for(Iterator<?> it = effects.iterator(); it.hasNext();) {
					String current = (String) it.next();
					String[] split = current.split(":");
					// Converts seconds to ticks and the level to a zero-based amplifier, e.g.
					// "SPEED:30:2" gives 600 ticks at amplifier 1.
					int dur = (Integer.parseInt(split[1])) * 20;
					int amp = Integer.parseInt(split[2]);
					if(isNum(split[0])) {
						// Removing the same type first lets the configured effect replace whatever
						// the player had.
						if(event.getPlayer().hasPotionEffect(PotionEffectType.getById(Integer.parseInt(split[0])))) {
							event.getPlayer().removePotionEffect(PotionEffectType.getById(Integer.parseInt(split[0])));
						}
						event.getPlayer().addPotionEffect(PotionEffectType.getById(Integer.parseInt(split[0])).createEffect(dur, amp-1));
						continue;
					} else {
						if(event.getPlayer().hasPotionEffect(PotionEffectType.getByName(split[0]))) {
							event.getPlayer().removePotionEffect(PotionEffectType.getByName(split[0]));
						}
						event.getPlayer().addPotionEffect(PotionEffectType.getByName(split[0]).createEffect(dur, amp-1));
						continue;
					}
				} 
			} else {
				return;
			} if(plritem.getAmount() <= 1) {
				event.getPlayer().getInventory().removeItem(plritem);
			} else {
				int amountofitem = plritem.getAmount() - 1;
				event.getPlayer().getInventory().removeItem(plritem);
				plritem.setAmount(amountofitem);
				event.getPlayer().getInventory().addItem(plritem);
				event.getPlayer().updateInventory();
			}
		}
	}

	/**
	 * True only when both lists exist, are the same size and removing the configured lines leaves
	 * the item's lore empty.
	 */
	private boolean isSame(List<String> lore, List<String> tlore) {
		if(lore == null || tlore == null) {
			return false;
		}
		if(lore.size() != tlore.size()) {
			return false;
		}
		lore.removeAll(tlore);
		if(lore.isEmpty()) {
			return true;
		}	
		return false;
	}

	/**
	 * True only when the default locale's NumberFormat consumed the whole string, so the result
	 * depends on that locale.
	 */
	public static boolean isNum(String str) {
	    NumberFormat formatter = NumberFormat.getInstance();
	    ParsePosition pos = new ParsePosition(0);
	    formatter.parse(str, pos);
	    if(str.length() == pos.getIndex()){
	        return true;
	    }else{
	        return false;
	    }
	}


}
