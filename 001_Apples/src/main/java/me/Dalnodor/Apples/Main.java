/*
 * Entry point of the plugin. onEnable registers the event listener, creates the Commands and
 * Recipe objects, registers the glow enchantment through reflection, fills the Apples map from the
 * Eatables folder and loads saved cooldowns into cd. It then schedules one repeating task that
 * counts the cooldowns down and another that writes them to Cooldown.yml, and onDisable writes
 * them a last time. Commands are passed on to Commands.ProcessCommand in lower case.
 */
package me.Dalnodor.Apples;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	
	/**
	 * Maps each eatable's coloured display name to its file name; filled by addToHash.
	 */
	public static HashMap<String,String> Apples = new HashMap<String,String>();
	/**
	 * Maps cooldown keys to seconds left. Keys contain a dot, so savetofile nests them under
	 * "Cooldown", and addtocdHash reads back only dotted keys.
	 */
	public static HashMap<String,Integer> cd = new HashMap<String,Integer>();
	public static Glow glow = new Glow(69);

	
	@Override
		public void onEnable() {

			PluginDescriptionFile plug = this.getDescription();
			Logger logger = this.getLogger();
			
			getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
			 
			new Commands(this);
			new Recipe(this);
			
			getConfig().options().copyDefaults(true);
			saveConfig();
				
			// A glow left in the lookup tables by an earlier enable is taken out first, so this one
			// registers and stays there.
			try
			{
				Field byIdField = Enchantment.class.getDeclaredField("byId");
				Field byNameField = Enchantment.class.getDeclaredField("byName");
				
				byIdField.setAccessible(true);
				byNameField.setAccessible(true);
				
				@SuppressWarnings("unchecked")
				HashMap<Integer, Enchantment> byId = (HashMap<Integer, Enchantment>) byIdField.get(null);
				@SuppressWarnings("unchecked")
				HashMap<String, Enchantment> byName = (HashMap<String, Enchantment>) byNameField.get(null);
				
				if (byId.containsKey(glow.getId()))
					byId.remove(glow.getId());
				if (byName.containsKey(glow.getName()))
					byName.remove(glow.getName());
			}
			catch (Exception ignored)
			{

			}
			
			try
			{
				// acceptingNew is set to true through reflection so that registerEnchantment
				// accepts the glow.
				try
				{
					Field acceptingField = Enchantment.class
							.getDeclaredField("acceptingNew");
					acceptingField.setAccessible(true);
					acceptingField.set(null, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					Enchantment.registerEnchantment(glow);
				}
				catch (IllegalArgumentException e)
				{
					// Registration can throw IllegalArgumentException, which is logged here
					// instead of stopping the plugin from loading.
					logger.info(plug.getName() + " " + plug.getVersion() + " failed to register the enchantment/s");
				}			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			File Eatablesdir = new File(this.getDataFolder() + "/Eatables");
			Eatablesdir.mkdir();
			// addToHash and addtocdHash find the data folder through Commands.plugin and run after
			// the Commands object is created above.
			addToHash();
			saveConfig();

			final File cooldownFile = new File(this.getDataFolder(), "Cooldown.yml");
			
			if (!cooldownFile.exists()) {
				
				try {
					cooldownFile.createNewFile();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
	        
			
			final FileConfiguration cooldownConfig = YamlConfiguration.loadConfiguration(cooldownFile);                       
			
			if (!cooldownConfig.contains("Cooldown")) {
				
				cooldownConfig.createSection("Cooldown");
			}
			
			/*
			 * Repeating tasks: one counts the cooldowns down every
			 * 				"EatableCooldownUpdate" seconds (period in ticks),
			 * 				the other periodically saves them to file.
			 */
			int time = getConfig().getInt("EatableCooldownUpdate") * 20;
			// The period in seconds, subtracted from each cooldown on every run. For example
			// EatableCooldownUpdate 5 gives a period of 100 ticks, and a cooldown of 12 goes to 7,
			// then 2, and is then removed.
			final int sub = time/20;
			// 6000 ticks, which is five minutes at the normal 20 ticks per second.
			final int savePeriod = 60 * 100;
			
			addtocdHash();
			
			getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			    @Override
			    public void run() {
			        // Uses an explicit iterator so that it.remove can drop expired entries during
			        // the loop.
			        for (Iterator<Map.Entry<String, Integer>> it = cd.entrySet().iterator(); it.hasNext(); ) {

			        	Map.Entry<String, Integer> ent = it.next();
			        	int currenttime = ent.getValue();
			        	currenttime = currenttime - sub;
			        			        	
			        	if (currenttime > 0) {

			        		// Replaces the value only if it still equals the one read at the start
			        		// of this step.
			        		cd.replace(ent.getKey(), ent.getValue(), currenttime);
			        	}
			        	else {
			        		
				    		it.remove();
			        	}
			        }
			    }
			},0L, time);
	        
			 getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				    @Override
				    public void run() {

				    	savetofile(cooldownConfig, cooldownFile);
				    }
				},0L, savePeriod);
			
			logger.info(plug.getName() + " " + plug.getVersion() + " has been loaded.");
		}
	
	public static void addtocdHash() {
		
		File file = new File(Commands.plugin.getDataFolder(), "Cooldown.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
	      
		if (config.contains("Cooldown.")) {

			// getKeys(true) also returns the parent section names; only keys with a dot are
			// entries, so for keys "a" and "a.b" only "a.b" is loaded.
			Set<String> keys = config.getConfigurationSection("Cooldown").getKeys(true);
			
			if (keys != null) {
				for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
					
					String p = it.next();
					
					if (p.contains(".")) {
						
						int cooldown = config.getInt("Cooldown." + p);
						cd.put(p, cooldown);
					}
				}		
			}
		}	
	}
	
	@Override
	public void onDisable() {
		
		// Loads the file again and overwrites its Cooldown section with what is left in cd.
		final File file = new File(this.getDataFolder(), "Cooldown.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		
		savetofile(config, file);
		
		PluginDescriptionFile plug = this.getDescription();
		Logger logger = this.getLogger();
		logger.info(plug.getName() + " " + plug.getVersion() + " has been disabled.");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String cmdvalue, String[] args) {

		String cmd = cmdvalue.toLowerCase();
		   
		try {
			
			Commands.ProcessCommand(sender, command, cmd, args);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return false; 
	}
	  
	
	public static void addToHash(){
	  
		File folder = new File(Commands.plugin.getDataFolder() + "/Eatables");
		File[] listOfFiles = folder.listFiles();
		
	    for (int i = 0; i < listOfFiles.length; i++) {
	      
	    	if (listOfFiles[i].isFile()) {
	    		
	    		FileConfiguration f = YamlConfiguration.loadConfiguration(listOfFiles[i]);
	    		
	    		String fname = listOfFiles[i].getName();
	    		fname = fname.replace(".yml", "");
	    		
	    		// Maps the coloured display name to the file name
	    		if (f.contains(fname + ".Name")){
	    			
		    		String name = ChatColor.translateAlternateColorCodes('&',f.getString(fname + ".Name"));

		    		Apples.put(name, fname);
	    		}
	    		
	    		// Files written before IgnoreHunger existed get it set to false and saved.
	    		if (!f.contains(fname + ".IgnoreHunger")) {
	    			
	    			f.set(fname + ".IgnoreHunger", false);
	    			
	    			try {
						f.save(listOfFiles[i]);
					} catch (IOException e) {

						e.printStackTrace();
					}
	    		}
	    	}
	    }
	    
	    Commands.plugin.saveConfig();
	}
	
	public static void savetofile(FileConfiguration cf, File cooldownFile) {
				
        // Clearing the section first drops the entries that expired since the last save.
        cf.set("Cooldown", null);

        for (Map.Entry<String, Integer> ent:cd.entrySet()) {
        	
        	cf.set("Cooldown." + ent.getKey(), ent.getValue());
        }
        
        try {
			cf.save(cooldownFile);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
}
