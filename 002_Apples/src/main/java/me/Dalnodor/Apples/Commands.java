/*
 * Handles three commands: giveapple puts items built from a config section "AppleN" into a
 * player's inventory, moregapples prints details from the plugin description, and appleconfig
 * edits, reloads or shows those sections. All config access goes through the static plugin field,
 * so Commands must be constructed before ProcessCommand or CreateApple runs; Main.onEnable does
 * this. Edits are saved to disk, but the name lookup in Main.Apples is rebuilt only by the reload
 * subcommand.
 */
package me.Dalnodor.Apples;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;

public class Commands {
	
	/**
	 * Also read by Main.addToHash, so it stays null until the constructor has run.
	 */
	public static Main plugin = null;
	
	public Commands(Main main) {
		plugin = main;
	}
	
	/**
	 * Dispatches on the lowercased label; each branch checks its arguments in order and reports
	 * the first failure to the sender as a chat message.
	 */
	public static void ProcessCommand(CommandSender sender, Command command, String cmd, String[] args) throws IOException {
		cmd = cmd.toLowerCase();
		if(cmd.equals("giveapple")) {
			if(sender.hasPermission("apples.give")) {
				// Three arguments are ID, amount and target name, e.g. "/giveapple 2 5 Steve"
				// gives Steve five items built from section Apple2.
				if(args.length == 3) {
					if(PlayerListener.isNum(args[0])) {
						if(plugin.getConfig().contains("Apple" + Integer.parseInt(args[0]))) {
							if(PlayerListener.isNum(args[1])) {
								if(Bukkit.getPlayer(args[2]) != null) {
									Player plr = Bukkit.getPlayer(args[2]);
									plr.getInventory().addItem(CreateApple("Apple" + args[0], Integer.parseInt(args[1])));
									sender.sendMessage(ChatColor.GREEN + "Given " + ChatColor.GRAY + plr.getName() + " a custom gapple of ID " + args[0]);
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " Player not found.");
								}
							} else {
								sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " Amount should be an integer.");
							}
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " ID not found.");
						}
					} else {
						sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " ID should be an integer.");
					}
				} else if(args.length == 2) {
					if(sender instanceof Player) {
						Player player = (Player) sender;
						if(PlayerListener.isNum(args[0])) { 
							if(plugin.getConfig().contains("Apple" + Integer.parseInt(args[0]))) {
								if(PlayerListener.isNum(args[1])) {
									player.getInventory().addItem(CreateApple("Apple" + args[0], Integer.parseInt(args[1])));
									sender.sendMessage(ChatColor.GREEN + "Given " + ChatColor.GRAY + player.getName() + " a custom gapple of ID " + args[0]);
								} else {
									player.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " Amount should be an integer.");
								}
							} else {
								player.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " ID not found.");
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " ID should be an integer.");
						}
					} else {
						sender.sendMessage(ChatColor.DARK_RED + "Syntax" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " /" + cmd + " <ID> <Amount> <Player>.");
					}
				} else {
					sender.sendMessage(ChatColor.DARK_RED + "Syntax" + ChatColor.DARK_GRAY + ":" + ChatColor.GRAY + " /" + cmd + " <ID> <Amount> <Player>.");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}	
		} else if(cmd.equals("moregapples")) {
			PluginDescriptionFile p = plugin.getDescription();
			sender.sendMessage(ChatColor.YELLOW + "Plugin" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getName());
			sender.sendMessage(ChatColor.YELLOW + "Version" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getVersion());
			sender.sendMessage(ChatColor.YELLOW + "Made by" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getAuthors());
			sender.sendMessage(ChatColor.YELLOW + "Description" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getDescription());
			
		} else if(cmd.equals("appleconfig")) {
			if(sender.hasPermission("apples.admin.config")) {
				// Any call with three or more arguments takes this branch, so "reload" or "config"
				// followed by two more words is read as an ID and rejected as not an integer.
				if(args.length >= 3) {
					if(PlayerListener.isNum(args[0])) {
						FileConfiguration c = plugin.getConfig();
						String path = "Apple" + args[0];
						if(c.contains(path)) { 
							// Field names are matched case-insensitively, each with a short alias,
							// e.g. "n" for name and "idata" for itemdata.
							if(args[1].toLowerCase().equals("name") || args[1].toLowerCase().equals("n")) {
								// Main.Apples keeps the old name until a reload, so onEat does not
								// recognise items carrying the new name before /appleconfig
								// reload.
								plugin.getConfig().set(path + ".Name", args[2]);
								sender.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Name of " + path + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							} else if(args[1].toLowerCase().equals("item") || args[1].toLowerCase().equals("i")) {
								if(PlayerListener.isNum(args[2])) {
									plugin.getConfig().set(path + ".Item", Integer.parseInt(args[2]));
									sender.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item of " + path + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Item id should be an integer.");
								}
							} else if(args[1].toLowerCase().equals("itemdata") || args[1].toLowerCase().equals("idata")) {
								if(PlayerListener.isNum(args[2])) {
									plugin.getConfig().set(path + ".Data", Integer.parseInt(args[2]));
									sender.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item Data of " + path + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Item Data should be an integer.");
								}
							} else if(args[1].toLowerCase().equals("glow") || args[1].toLowerCase().equals("g")) {
								// Only the words true or false, in any case, are accepted, so a
								// typo is reported instead of being parsed as false.
								if(args[2].toLowerCase().equals("true") || args[2].toLowerCase().equals("false")) {
									plugin.getConfig().set(path + ".Glow", Boolean.parseBoolean(args[2]));
									sender.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item of " + path + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Boolean must be only true or false).");
								}
							} else {
								sender.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "/appleconfig <Name|ItemID|ItemData|Glow|Reload|Config> <value>");
							} 
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Invalid ID ");
						}
					} else {
						sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "ID should be an integer.");
					}
					// Runs after every attempt with three or more arguments, including ones that
					// failed validation and changed nothing.
					plugin.saveConfig();
				} else if(args.length >= 1 && (args[0].toLowerCase().equals("reload") || args[0].toLowerCase().equals("r"))) {
					// The file is read from disk first, then the name map is cleared before being
					// rebuilt, so renamed or removed apples stop matching in onEat.
					plugin.reloadConfig();
					plugin.saveConfig();
					Main.Apples.clear();
					Main.addToHash();
					sender.sendMessage(ChatColor.GREEN + "[CustomApples] Config reloaded!");
					System.out.println("[CustomApples] Config reloaded!");
				} else if(args.length >= 1 && (args[0].toLowerCase().equals("config") || args[0].toLowerCase().equals("config"))) {
					if(args.length >= 2) {
						if(PlayerListener.isNum(args[1])) {
							String path = "Apple" + args[1];
							if(plugin.getConfig().contains(path)) {
								sender.sendMessage(ChatColor.GREEN + "Name" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + plugin.getConfig().getString(path + ".Name"));
								List<String> lore = plugin.getConfig().getStringList(path + ".Lore");
								sender.sendMessage(ChatColor.GREEN + "Lore" + ChatColor.DARK_GRAY + ": ");
								for(Iterator<String> it = lore.iterator(); it.hasNext();) {
									String cur = it.next();
									sender.sendMessage(ChatColor.GREEN + "    " + ChatColor.DARK_GRAY + ": " + ChatColor.translateAlternateColorCodes('&', cur)); 
								}
								sender.sendMessage(ChatColor.GREEN + "Item ID" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + plugin.getConfig().get(path + ".Item"));
								sender.sendMessage(ChatColor.GREEN + "Item Data" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + plugin.getConfig().get(path + ".Data"));
								sender.sendMessage(ChatColor.GREEN + "Glow" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + plugin.getConfig().get(path + ".Glow"));
								sender.sendMessage(ChatColor.GREEN + "Effects" + ChatColor.DARK_GRAY + ": ");
								for(Iterator<String> it = plugin.getConfig().getStringList(path + ".Effects").iterator(); it.hasNext();) {
									sender.sendMessage(ChatColor.GREEN + "    " + ChatColor.DARK_GRAY + ": " + ChatColor.translateAlternateColorCodes('&', it.next())); 
								}  						
							} else {
								sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "ID not found.");
							}
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Item id should be an integer.");
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "/appleconfig Config <ID>");
					}
				} else {
							sender.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "/appleconfig <Name|ItemID|ItemData|Glow|Reload|Config> <value>");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}
		}
	}
	
	
	/**
	 * Builds a stack from the section at path, using the numeric material id from Item, the damage
	 * value from Data and translated &-codes in Name and each Lore line. The display name is made
	 * the same way Main.addToHash keys the Apples map, which is how PlayerListener later
	 * recognises the item. When Glow is true, Main.glow is added at level 1 through
	 * addUnsafeEnchantment, which skips the usual item-type and level checks.
	 */
	@SuppressWarnings("deprecation")
	private static ItemStack CreateApple(String path, int amt) {
		FileConfiguration c = plugin.getConfig();
		int data = c.getInt(path + ".Data");	
		ItemStack Apple = new ItemStack(Material.getMaterial(c.getInt(path + ".Item")), amt, (short) data);
		ItemMeta meta = Apple.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', c.getString(path + ".Name")));
		List<?> lore = c.getList(path + ".Lore");
		// A missing or empty Lore list leaves the item without lore; onEat then skips its lore
		// check when the config has no lore either.
		if(lore != null && !lore.isEmpty()) {
			List<String> clore = new ArrayList<String>();
			for(Iterator<?> it = lore.iterator(); it.hasNext();) {
				clore.add(ChatColor.translateAlternateColorCodes('&', (String) it.next()));
			}
			meta.setLore(clore);
		}
		Apple.setItemMeta(meta);
		boolean enchant = c.getBoolean(path + ".Glow");
		if(enchant) {
			Apple.addUnsafeEnchantment(Main.glow, 1);
		}
		return Apple;
	}
	
	
	
}
