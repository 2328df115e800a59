/*
 * Keeps a running Total count from crafting.yml in the plugin data folder, loaded once at
 * construction. setTotal and the amount-taking increase and decrease write the count back to the
 * file. The no-argument versions change it only in memory until one of those saves.
 */
package me.Dalnodor.Apples;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class Recipe {

	private Main plugin = null;
	private File file;
	private FileConfiguration f;
	private int total;
	/**
	 * Each Create call appends its id, so successive calls accumulate ids on this string.
	 */
	private String p = "Craft";
	public Recipe(Main main) {
		this.plugin=main;
		file = new File(this.plugin.getDataFolder(), "crafting.yml");
		f = YamlConfiguration.loadConfiguration(file);
		total = f.getInt("Total");
	}
	void CreateShappedRecipe(int id, ItemStack item, HashMap<Byte,ItemStack>craft) {
	    p+=id;
	}
	void CreateUnshappedRecipe(int id, ItemStack item, HashMap<Byte,ItemStack>craft) {
	    p+=id;
	}
	void setTotal(int newtotal) {
		total = newtotal;
		f.set("Total", total);
		save();
	}
	void increaseTotal() {
		total++;
	}
	void decreaseTotal() {
		total--;
	}
	void increaseTotal(int amt) {
		total+=amt;
		save();
	}
	/**
	 * A decrease that would go below zero is undone, keeping the count unchanged, and the file is
	 * saved either way.
	 */
	void decreaseTotal(int amt) {
		total-=amt;
		if(total>=0) save();
		else {
			total+=amt;
			save();
		}
	}
	/**
	 * I/O errors are printed, not thrown, so callers never learn of a failed save.
	 */
	private void save() {

		f.set("Total", total);
		try {
			f.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
}
