/*
 * Stores eatable item definitions as one YAML file each and turns them into item stacks. The
 * constructor that takes only a name opens an existing file; the other constructors call
 * CreateEatable, which checks the material id, creates the file, writes default values through the
 * setters and saves. Each setter goes through set, which changes the loaded config and writes the
 * whole file at once, so every edit is kept on disk as soon as it is made. Getters, GetEatable and
 * the line-based lore and effect methods read the loaded config under keys that start with the
 * resolved file name.
 */
package me.Dalnodor.Apples;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.Dalnodor.Apples.Exceptions.FileErrorException;
import me.Dalnodor.Apples.Exceptions.LineNotFoundException;
import me.Dalnodor.Apples.Exceptions.MaterialNotFoundException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Wraps one eatable stored as a YAML file in the plugin's Eatables folder, with every value under
 * a top-level key equal to the file name. Each instance reads and writes its own file.
 */
public class Eatable {
	
	/**
	 * The file found by initializeVars and its loaded YAML; save writes config back to this file.
	 */
	private File file;
	private FileConfiguration config;
	private static String folderName = "Eatables";
	/**
	 * The resolved file name without ".yml", used as the top-level YAML key; it and the key fields
	 * below stay empty until initializeVars builds them from it.
	 */
	private String basePath = "";
	private String nameKey = "";
	private String loreKey = "";
	private String itemKey = "";
	private String dataKey = "";
	private String glowKey = "";
	private String effectsKey = "";
	private String cooldownKey = "";
	private String foodKey = "";
	private String saturationKey = "";
	private String healthKey = "";
	private String ignoreHungerKey = "";
	
	public Eatable(String filename) throws FileErrorException {
		
		// With create false, a name that matches no file throws FileErrorException instead of
		// creating one.
		initializeVars(filename, false);
	}
	
	// Creates a new eatable file
	public Eatable(String filename, int id, int dat, boolean glow, String name) throws FileErrorException, MaterialNotFoundException {
		
		// The shorter constructors fill in defaults: cooldown "0", food 0, saturation 1, health 0.
		CreateEatable(filename, id, dat, "0", 0, 1, 0, glow, name);
	}
	
	// Creates a new eatable file
	public Eatable(String filename, int id, int dat, String cooldown, boolean glow, String name) throws FileErrorException, MaterialNotFoundException {
		
		CreateEatable(filename, id, dat, cooldown, 0, 1, 0, glow, name);
	}
	
	// Creates a new eatable file
	public Eatable(String filename, int id, int dat, int food, int saturation, int health, boolean glow, String name) throws FileErrorException, MaterialNotFoundException {
				
		CreateEatable(filename, id, dat, "0", food, saturation, health, glow, name);
	}
	
	// Creates a new eatable file
	public Eatable(String filename, int id, int dat, String cooldown, int food, int saturation, int health, boolean glow, String name) throws FileErrorException, MaterialNotFoundException {
				
		CreateEatable(filename, id, dat, cooldown, food, saturation, health, glow, name);
	}
	
	// Return the eatable as an ItemStack
	public ItemStack GetEatable(int amt) {
		
		// The item is built from the stored numeric id through Material.getMaterial(int), with
		// Data used as the stack's durability value.
		int data = config.getInt(basePath + ".Data");
				
		ItemStack Apple = new ItemStack(Material.getMaterial(config.getInt(basePath + ".Item")),amt,(short) data);
		ItemMeta meta = Apple.getItemMeta();

		// Turns '&' codes into colour codes, so a stored name such as "&cApple" shows in red.
		String name = ChatColor.translateAlternateColorCodes('&', config.getString(basePath + ".Name"));
		
		meta.setDisplayName(name);
		
		// Lore is read as a raw list and each entry is cast to String; a missing or empty list
		// leaves the meta's lore unset.
		List<?> lore = config.getList(basePath + ".Lore");
		
		if (lore != null && !lore.isEmpty()) {
			
			List<String> clore = new ArrayList<String>();
			
			for (Iterator<?> it = lore.iterator(); it.hasNext(); ) {
				String cur = ChatColor.translateAlternateColorCodes('&', (String) it.next());
		
				clore.add(cur);
			}
			
			meta.setLore(clore);
		}
		
		Apple.setItemMeta(meta);
		
		// The glow is added after setItemMeta, so applying the meta copy taken earlier cannot
		// replace it.
		boolean enchant = config.getBoolean(basePath + ".Glow");
		
		if (enchant) {
		
			// Main.glow is the enchantment registered in Main.onEnable; it is added at level 1 as
			// an unsafe enchantment so it can go on any item type.
			Apple.addUnsafeEnchantment(Main.glow, 1);
		}
		
		return Apple;
	}
	
	// Return the eatable as an ItemStack
	public ItemStack GetEatable() {
		
		return GetEatable(1);
	}
	
	private void CreateEatable(String filename, int i, int dat, String cooldown, int food, int saturation, int health, boolean glow, String name) throws FileErrorException, MaterialNotFoundException {
		
		// An unknown id makes getMaterial return null, and the exception is thrown before any file
		// is created.
		Material mat = Material.getMaterial(i);
		
		if (mat != null) {
			
			// With create true, an existing file of the same name throws FileErrorException.
			initializeVars(filename, true);
			
			// Lore starts with one blank entry rather than an empty list, so a new item carries one
			// empty lore line. Effects start empty, since each entry is read as type:seconds:level.
			List<String> empty = new ArrayList<String>();
			
			empty.add("");
			
			// Each setter already saves the file; the final save writes the finished set once
			// more.
			SetName(name);
			SetLore(empty);
			SetItemID(i);
			SetItemData(dat);
			SetGlow(glow);
			SetCooldown(cooldown);
			SetFood(food);
			SetSaturation(saturation);
			SetIgnoreHunger(false);
			SetHealth(health);
			SetEffects(new ArrayList<String>());
				
			save();
		}
		else
			
			throw new MaterialNotFoundException(ChatColor.DARK_RED + "Invalid Materiald ID");
	}
	
	public void SetIgnoreHunger(boolean ignoreHunger) {
		
		set(ignoreHungerKey, ignoreHunger);
	}
	
	public void SetName(String name) {
		
		set(nameKey, name);
	}
	
	public void SetItemID(int itemId) {
		
		set(itemKey,itemId);
	}
	
	public void SetItemData(int dat) {
		
		set(dataKey, dat);
	}
	
	public void SetGlow(boolean glow) {
		
		set(glowKey, glow);
	}

	public void SetCooldown(String cooldown) {
		
		set(cooldownKey, cooldown);
	}
	
	public void SetFood(int food) {
		
		set(foodKey, food);
	}

	public void SetSaturation(int saturation) {
		
		set(saturationKey, saturation);
	}

	public void SetHealth(int health) {
		
		set(healthKey, health);
	}
	
	/**
	 * Turns spaces in the base path into underscores, e.g. "Golden Pie" becomes "Golden_Pie";
	 * getFormattedFileName does the reverse.
	 */
	public String getUnformattedFileName() {
		
		return getUnformattedName(basePath);
	}
	
	public String getFormattedFileName() {
		
		return getFormattedName(basePath);
	}
	
	public String getName(){
		
		return config.getString(nameKey);
	}
	
	public int getItemID(){
		
		return config.getInt(itemKey);
	}
	
	public int getItemData(){
		
		return config.getInt(dataKey);
	}
	
	public boolean getGlow(){
		
		return config.getBoolean(glowKey);
	}
	
	public String getCooldown() {
		
		return config.getString(cooldownKey);
	}
	
	public int getFood() {
		
		return config.getInt(foodKey);
	}

	public int getSaturation() {
		
		return config.getInt(saturationKey);
	}
	
	public int getHealth() {
		
		return config.getInt(healthKey);
	}
	
	public boolean getIgnoreHunger() {
		
		return config.getBoolean(ignoreHungerKey);
	}
	
	/**
	 * Reads the cooldown string one character at a time: digits build up a number, 'h' adds it
	 * times 3600, 'm' adds it times 60, and any other character adds it as plain seconds. For
	 * example "1h30m15s" gives 3600 + 1800 + 15 = 5415.
	 */
	public int getCooldowninSecs() {
		
		String cooldown = getCooldown();
		
		char[] coolb = cooldown.toCharArray();
				
		String cur = "";
		String time = "";
		int secs = 0;
		
		for (int i = 0; i < coolb.length; i++) {
			
			cur = coolb[i] + "";
			
				// Whether a character counts as a digit is decided by PlayerListener.isNum.
				if (PlayerListener.isNum(cur)) {
					
					time += cur;
				}
				else if (cur.equalsIgnoreCase("h")){
					
					secs += 3600 * Integer.parseInt(time);
					time = "";
				}
				else if (cur.equalsIgnoreCase("m")){

					secs += 60 * Integer.parseInt(time);
					time = "";
				}
				else {
						
					secs += Integer.parseInt(time);
					time = "";
				}
			
		}
			
		// Trailing digits without a unit count as seconds
		if (!time.isEmpty() && PlayerListener.isNum(time)) {
			secs += Integer.parseInt(time);
			time = "";
		}
				
		return secs;
	}
	
	public List<String> GetLores() {
		
		// Read through getStringList, so a missing key gives an empty list rather than null.
		return config.getStringList(loreKey);
	}
	
	public List<String> GetEffects() {
		
		return config.getStringList(effectsKey);
	}
	
	/**
	 * Line numbers are 1-based, and a line below 1 or past the end returns an empty string.
	 */
	public String GetLore(int line) {
		
		List<String> list = config.getStringList(loreKey);
		line -= 1;
		
		if (list.size() > 0 && line >= 0 && line < list.size()) 
			
			return list.get(line);
		
		return "";
	}
	
	public String GetEffect(int line) {
		
		List<String> list = config.getStringList(effectsKey);
		line -= 1;
		
		if (list.size() > 0 && line >= 0 && line < list.size()) 
			
			return list.get(line);
		
		return "";
	}
	
	public void SetEffects(List<String> e) {
		
		set(effectsKey, e);
	}
	
	/**
	 * The longer list is written back with set, which also saves the file.
	 */
	public void AddEffect(String e) {
		
		List<String> list = config.getStringList(effectsKey);
		list.add(e);
		
		set(effectsKey, list);
	}
	
	/**
	 * Line numbers are 1-based here as in the other edit and remove methods, and a line below 1 or
	 * past the end throws LineNotFoundException.
	 */
	public void RemoveEffect(int line) throws LineNotFoundException {
		
		line -= 1;
		List<String> list = config.getStringList(effectsKey);
		
		if (line >= 0 && line < list.size()) {
			
			list.remove(line);
			
			set(effectsKey, list);
		}
		else
			throw new LineNotFoundException(ChatColor.DARK_RED + "Line number not found");
	}
	
	/**
	 * Does nothing when there are no effects, unlike RemoveEffect, which throws for a line that is
	 * not there.
	 */
	public void RemoveLastEffect() {
		
		List<String> list = config.getStringList(effectsKey);
		
		if (list.size() > 0) {
			
			int line = list.size()-1;
			
			list.remove(line);
			
			set(effectsKey, list);
		}
	}
	
	public void EditEffect(int line, String e) throws LineNotFoundException {
		
		line-=1;
		List<String> list = config.getStringList(effectsKey);
		
		if (line >= 0 && line < list.size()) {
			
			list.set(line, e);
			
			set(effectsKey, list);
		}
		else
			throw new LineNotFoundException(ChatColor.DARK_RED + "Line number not found");
	}

	public void SetLore(List<String> e) {
		
		set(loreKey, e);	
	}
	
	/**
	 * The longer list is written back with set, which also saves the file.
	 */
	public void AddLore(String e) {
		
		List<String> list = config.getStringList(loreKey);
		list.add(e);
		
		set(loreKey, list);
	}
	
	public void RemoveLore(int line) throws LineNotFoundException {
		
		line-=1;
		List<String> list = config.getStringList(loreKey);
		
		if (line >= 0 && line < list.size()) {
			
			list.remove(line);
			
			set(loreKey, list);
		}
		else
			throw new LineNotFoundException(ChatColor.DARK_RED + "Line number not found");
	}
	
	/**
	 * Does nothing when the lore list is already empty.
	 */
	public void RemoveLastLore() {
		
		List<String> list = config.getStringList(loreKey);
		
		if (list.size() > 0) {
			
			int line = list.size()-1;
			
			list.remove(line);
			
			set(loreKey, list);
		}
	}
	
	public void EditLore(int line, String e) throws LineNotFoundException {
		
		line-=1;
		List<String> list = config.getStringList(loreKey);
		
		if (line >= 0 && line < list.size()) {
			
			list.set(line, e);
			
			set(loreKey, list);
		}
		else
			throw new LineNotFoundException(ChatColor.DARK_RED + "Line number not found");
	}
		
	/**
	 * Counts every entry in the Eatables folder, whether it is a file or a folder.
	 */
	public static int getTotal() {
		
		File folder = new File(Commands.plugin.getDataFolder() + "/" + folderName);
		File[] listOfFiles = folder.listFiles();
		
		return listOfFiles.length;	
	}
	
	/**
	 * IO errors are printed and not passed on, so callers are not told when a write fails.
	 */
	private void save() {
		
		try {
			
			config.save(file);
		} 
		catch (IOException e) {
			
			e.printStackTrace();
		}
	}
		
	/**
	 * Turns underscores into spaces, then looks for an existing file with the same name in any
	 * letter case. For example, input "golden_pie" with "Golden Pie.yml" on disk gives base path
	 * "Golden Pie".
	 */
	private void initializeVars(String inputName, boolean create) throws FileErrorException {
		
		String filenamebefore = getFormattedName(inputName);
		
		String filename = findFile(filenamebefore);
		
		file = new File(Commands.plugin.getDataFolder() + "/" + folderName, filename + ".yml");
		
		if (!file.exists() && !create) {
			
			throw new FileErrorException(ChatColor.DARK_RED + "Invalid file name");
		}
		else if (file.exists() && create) {
			
			throw new FileErrorException(ChatColor.DARK_RED + "File with that name already exists");
		}
		else {
				
			// Reached when opening a file that exists or creating a new one; for a file that
			// already exists, createNewFile leaves it as it is.
			try {
				file.createNewFile();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		// A newly created file loads as an empty config, which the setters then fill.
		config = YamlConfiguration.loadConfiguration(file);
		basePath = filename;		
		nameKey = basePath + ".Name";
		loreKey = basePath + ".Lore";
		itemKey = basePath + ".Item";
		dataKey = basePath + ".Data";
		glowKey = basePath + ".Glow";
		effectsKey = basePath + ".Effects";
		cooldownKey = basePath + ".Cooldown";
		foodKey = basePath + ".Food";
		saturationKey = basePath + ".Saturation";
		healthKey = basePath + ".Health";
		ignoreHungerKey = basePath + ".IgnoreHunger";
	}
	
	/**
	 * Compares names without ".yml" and ignores case, returning the name as it is on disk; with no
	 * match the caller's own spelling is returned and becomes the new file's name.
	 */
	private String findFile(String name) {
		
		File folder = new File(Commands.plugin.getDataFolder() + "/" + folderName);
		File[] file = folder.listFiles();

		for (int i=0; i < file.length; i++){
			
			if (file[i].isFile()) {
		
				String fname = file[i].getName();
				
				fname = fname.replace(".yml", "");
				
				if (fname.equalsIgnoreCase(name))
					
					return fname;
			}
		}
		
		return name;
	}
	
	private String getFormattedName(String name) {
		
		if (name.contains("_")) 
			
			name = name.replace("_", " ");
		
		return name;
	}
	
	private String getUnformattedName(String name) {
		
		if (name.contains(" "))
			
			name = name.replace(" ", "_");
		
		return name;
	}
	
	/**
	 * Every change writes the whole file, so a series of setter calls saves once per call.
	 */
	private void set(String path, Object value) {
		
		config.set(path, value);
		
		save();
	}
}
