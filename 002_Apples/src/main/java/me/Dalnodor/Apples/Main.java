/*
 * Plugin entry point: on enable it wires the listener and command handler, writes default config,
 * registers the glow enchantment through reflection on Bukkit's Enchantment class and fills the
 * static Apples map. Commands and PlayerListener share the static map and glow.
 */
package me.Dalnodor.Apples;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Maps a colour-translated display name to its apple number N; with duplicate names the higher
	 * number wins.
	 */
	public static HashMap<String, Integer> Apples = new HashMap<String, Integer>();
	public static Glow glow = new Glow(69);
	
	public void onEnable() {
		PluginDescriptionFile plug = this.getDescription();
		Logger logger = this.getLogger();
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		// Kept only for its side effect of setting Commands.plugin, which addToHash below needs.
		new Commands(this);
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		try {
			// Removes a glow left in the lookup maps by an earlier enable before registering this one,
			// so a later enable does not hit the duplicate check and this glow stays resolvable. Any
			// failure here is silently ignored.
			Field byIdField = Enchantment.class.getDeclaredField("byId");
			Field byNameField = Enchantment.class.getDeclaredField("byName");
			byIdField.setAccessible(true);
			byNameField.setAccessible(true);
			@SuppressWarnings("unchecked")
			HashMap<Integer, Enchantment> byId = (HashMap<Integer, Enchantment>) byIdField.get(null);
			@SuppressWarnings("unchecked")
			HashMap<String, Enchantment> byName= (HashMap<String, Enchantment>) byNameField.get(null);
			if (byId.containsKey(glow.getId())) {
				byId.remove(glow.getId());
			}
			if (byName.containsKey(glow.getName())) {
				byName.remove(glow.getName());
			}
		} catch (Exception e) {
			
		}
		try {
            // Allow registering a custom enchantment at runtime
            try {
                // registerEnchantment refuses new entries while this static flag is false, so it
                // is set by reflection first.
                Field f = Enchantment.class.getDeclaredField("acceptingNew");
                f.setAccessible(true);
                f.set(null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Enchantment.registerEnchantment(glow);
            } catch (IllegalArgumentException e) {
                logger.info(plug.getName() + " " + plug.getVersion() + " failed to register the enchantment/s");
            }
	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		addToHash();
		this.saveConfig();
		
		logger.info(plug.getName() + " " + plug.getVersion() + " has been loaded.");
	}

	public void onDisable() {
		PluginDescriptionFile plug = this.getDescription();
		Logger logger = this.getLogger();
		logger.info(plug.getName() + " " + plug.getVersion() + " has been disabled.");
		
	}
	
	public boolean onCommand(CommandSender sender, Command command, String cmdvalue, String[] args) {
		String cmd = cmdvalue.toLowerCase();
		try {
			Commands.ProcessCommand(sender, command, cmd, args);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Scans sections Apple1 up to the number in Total and skips any that are missing; sections
	 * above Total are ignored, and a missing Total gives 0 entries. It only adds, so callers clear
	 * Apples first, as the reload command does.
	 */
	public static void addToHash() {
		int limit = Commands.plugin.getConfig().getInt("Total");
		System.out.print(limit + " is the limit.");
		for(int j = 1; j <= limit; j++) {
			String path = "Apple" + j;
			if(Commands.plugin.getConfig().contains(path)) {
				String name = ChatColor.translateAlternateColorCodes('&', Commands.plugin.getConfig().getString(path + ".Name"));
				Apples.put(name, j);
			}
		}
		Commands.plugin.saveConfig();
	}
	
}
