/*
 * Handles the plugin's chat commands for custom food items, each stored under a file name.
 * ProcessCommand lowercases the command label and branches to one of four commands: give an item
 * to a player, show plugin details, create a new item file, or view, edit and reload item
 * settings. Each file-based branch builds an Eatable from the file-name argument; if that throws,
 * the exception message goes to the sender and the command stops, and otherwise the Eatable's
 * getters or setters do the work. The static plugin field set by the constructor is read by the
 * info and reload branches, so a Commands instance must be constructed before those commands
 * arrive.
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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Keeps the plugin reference in static fields so the static ProcessCommand can reach it without an
 * instance being passed in.
 */
public class Commands {
	/**
	 * Stays null until the constructor runs; the moregapples and reload branches dereference it.
	 */
	public static Main plugin = null;
	public static FileConfiguration config;
	/**
	 * Each construction overwrites both static fields, so the Main passed in last is the one every
	 * later command uses.
	 */
	public Commands(Main plug)
	{
		plugin = plug;
		config = plugin.getConfig();
	}
	/**
	 * Dispatches on the lowercased label, with args holding the words after it. Checked exceptions
	 * from creating items and editing lines are caught and sent to the sender as messages, while
	 * IOException is declared and left for the caller.
	 */
	public static void ProcessCommand(CommandSender s, Command c, String cmd2, String[] args) throws IOException
	{
		// Lowercased once so "GiveApple" and "giveapple" match alike; the syntax replies echo this
		// lowercase form.
		String cmd = cmd2.toLowerCase();
		if(cmd.equals("giveapple"))
		{
			if(s.hasPermission("apples.give"))
			{
				// Three arguments mean file name, amount and target player; this form does not
				// check the sender type, so the console can use it too.
				if(args.length==3)
				{
					Eatable ap;
					try {
						// Loads the item before any other check, so an unknown file name is
						// reported even when the amount or player is also bad.
						ap = new Eatable(args[0]);
					} catch (FileErrorException e) {
						s.sendMessage(e.getMessage());
						return;
					}
					// The amount must pass isNum before parseInt sees it; otherwise only an error
					// is sent.
					if(PlayerListener.isNum(args[1]))
					{
							// Bukkit.getPlayer matches online players by name; a null result sends
							// the not-found error and gives nothing.
							if(Bukkit.getPlayer(args[2])!=null)
							{
								Player plr = Bukkit.getPlayer(args[2]);
								// The stack is built with the typed amount, e.g. "/giveapple gold
								// 5 <player>" asks GetEatable for 5 of the item stored under
								// "gold".
								ItemStack apple = ap.GetEatable(Integer.parseInt(args[1]));
								plr.getInventory().addItem(apple);
								s.sendMessage(ChatColor.GREEN + "Given " + ChatColor.GRAY + plr.getName() + " a custom gapple of ID " + args[0]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" +ChatColor.GRAY + " Player not found.");
							}
					}
					else
					{
						s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" +ChatColor.GRAY + " Amount should be an integer.");
					}
					
				}
				else if(args.length>=1)
				{
					if(s instanceof Player)
					{
						Player plr = (Player) s;
						Eatable ap;
						try {
							ap = new Eatable(args[0]);
						} catch (FileErrorException e) {
							s.sendMessage(e.getMessage());
							return;
						}
						// The default of 1 holds unless args[1] passes isNum; when it fails, the
						// error is sent and execution carries on to the give below with amount 1.
						int amount = 1;
						if(args.length>=2)
						{
							if(PlayerListener.isNum(args[1]))
							{
								amount = Integer.parseInt(args[1]);
							}
							else
							{
								plr.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ":" +ChatColor.GRAY + " Amount should be an integer.");
							}
						}
						ItemStack apple = ap.GetEatable(amount);
						plr.getInventory().addItem(apple);
						s.sendMessage(ChatColor.GREEN + "Given " + ChatColor.GRAY + plr.getName() + " a custom gapple of ID " + args[0]);
						
					}
					else
					{
						s.sendMessage(ChatColor.DARK_RED + "Syntax" + ChatColor.DARK_GRAY + ":" +ChatColor.GRAY + " /" + cmd + " <File Name> <Amount> <Player>.");
					}
				}
				else
				{
					// Reached only with no arguments at all.
					s.sendMessage(ChatColor.DARK_RED + "Syntax" + ChatColor.DARK_GRAY + ":" +ChatColor.GRAY + " /" + cmd + " <File Name> <Amount> <Player>.");
				}
			}
				else
				{
					s.sendMessage(ChatColor.RED + "Insufficient Permissions.");
				}
		}
		else if(cmd.equals("moregapples"))
		{
			// This branch has no permission check and reads the plugin description through the
			// static plugin, so it needs the constructor to have run.
			PluginDescriptionFile p = plugin.getDescription();
			s.sendMessage(ChatColor.YELLOW + "Plugin" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getName());
			s.sendMessage(ChatColor.YELLOW + "Version" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getVersion());
			// getAuthors returns a list, so the names print in list form, e.g. "[A, B]".
			s.sendMessage(ChatColor.YELLOW + "Made by" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getAuthors());
			s.sendMessage(ChatColor.YELLOW + "Description" + ChatColor.GRAY + ": " + ChatColor.DARK_GREEN + p.getDescription());
		}
		else if(cmd.equals("createeatable"))
		{
			if(s.hasPermission("apples.admin.create"))
			{
				// Needs at least four words: file name, item, glow flag and one or more name
				// words.
				if(args.length>=4)
				{
					int id;
					int dat;
					// Item parsing: "322" gives id 322 and data 0, "322:1" gives id 322 and data
					// 1, while "abc" fails both tests and gets the error below.
					if(!args[1].contains(":") && PlayerListener.isNum(args[1]))
					{
						id = Integer.parseInt(args[1]);
						dat = 0;
					}
					else if(args[1].contains(":"))
					{
						String[] s2 = args[1].split(":");
						// The length test rejects "322:", which splits into one part; extra parts
						// are ignored, so "1:2:3" gives id 1 and data 2.
						if(s2.length>1 && PlayerListener.isNum(s2[0]) && PlayerListener.isNum(s2[1]))
						{
							id = Integer.parseInt(s2[0]);
							dat = Integer.parseInt(s2[1]);
						}
						else
						{
							s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "ID and Data should be an integer.");
							return;
						}
					}
					else
					{
						s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "ID and/or Data should be an integer.");
						return;
					}
					boolean glow;
					// Glow is chosen by substring, with the "t" test first: "true" gives true,
					// "false" contains no t and gives false, "ft" gives true, and a word with
					// neither letter is rejected.
					if(args[2].contains("t")) glow = true;
					else if(args[2].contains("f")) glow = false;
					else
					{
						s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "ID and/or Data should be an integer.");
						return;
					}
					String filename = args[0];
					// Each name word is prefixed with a space, so the words "Gold Apple" become "
					// Gold Apple" with a leading space.
					String name = "";
					for(int i = 3; i<args.length; i++)
					{
						name += (" " + args[i]);
					}
					Eatable eat;
					try {
						// The five-argument constructor creates the new item file; either
						// exception's message is sent and nothing is given.
						eat = new Eatable(filename,id,dat,glow,name);
					} catch (MaterialNotFoundException | FileErrorException e) {
						s.sendMessage(e.getMessage());
						return;
					}
					s.sendMessage(ChatColor.YELLOW + "Created an Eatable with name " + ChatColor.RED + name + " Item of " + ChatColor.YELLOW + id + ":" + dat + " in a filename of " + ChatColor.DARK_GREEN + filename);
					s.sendMessage(ChatColor.YELLOW + "Set its effect and lores and/or foodlvl, health with /eatconfig <FileName> <data> <value> ");
					// Only a Player sender gets a copy of the new item, from the no-argument
					// GetEatable.
					if(s instanceof Player)
					{
						((Player) s).getInventory().addItem(eat.GetEatable());
					}
					return;
					
				}
				else
				{
					s.sendMessage(ChatColor.RED+"Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/createeatable <File Name> <Item> <Glow> <Name>");
				}
			}
			else
			{
				s.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}
		}
		else if(cmd.equals("eatableconfig"))
		{
			if(s.hasPermission("apples.admin.config"))
			{
				// Per-file edits need a file name and a setting key. A first word of config, c,
				// reload or r is routed to the branches further down instead, so files with those
				// names cannot be edited through this path.
				if(args.length>=2 && !args[0].toLowerCase().equals("config") && !args[0].toLowerCase().equals("c") && !args[0].toLowerCase().equals("reload") && !args[0].toLowerCase().equals("r"))
				{
					Eatable eat;
					try {
						eat = new Eatable(args[0]);
					} catch (FileErrorException e) {
						s.sendMessage(e.getMessage());
						return;
					}
					// The display name with '&' codes turned into colour codes is used only in the
					// feedback messages below.
					String n = eat.getName();
					n = ChatColor.translateAlternateColorCodes('&', n);
					// Keys are compared in lowercase with short forms; "e" selects effects here,
					// while inside lore and effects "e" is the edit action.
					if(args[1].toLowerCase().equals("name") || args[1].toLowerCase().equals("n"))
					{
						if(args.length>2)
						{
							String name = "";
							// Words are joined with no separator, so "Red Apple" is stored as
							// "RedApple"; the lore and effects text below is joined the same way.
							for(int i = 2; i<args.length; i++)
							{
								name += args[i];
							}
							eat.SetName(name);
							s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Name of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + name);
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> name <Name>");
						}
					}
					else if(args[1].toLowerCase().equals("itemid") || args[1].toLowerCase().equals("id"))
					{
						if(args.length>2)
						{
							if(PlayerListener.isNum(args[2]))
							{
								// The id is stored as typed; no material check happens in this
								// branch.
								eat.SetItemID(Integer.parseInt(args[2]));
								s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Item id should be an integer.");
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> item <itemid>");
						}
					}
					else if(args[1].toLowerCase().equals("itemdata") || args[1].toLowerCase().equals("idata"))
					{
						if(args.length>2)
						{
							if(PlayerListener.isNum(args[2]))
							{
								eat.SetItemData(Integer.parseInt(args[2]));
								s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item Data of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Item Data should be an integer.");
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> itemdat <itemdata>");
						}
					}
					else if(args[1].toLowerCase().equals("glow") || args[1].toLowerCase().equals("g"))
					{
						if(args.length>2)
						{
							// Only the words true and false in any letter case are accepted, which
							// matches what Boolean.parseBoolean treats as true or false.
							if(args[2].toLowerCase().equals("true") || args[2].toLowerCase().equals("false"))
							{
								eat.SetGlow(Boolean.parseBoolean(args[2]));
								s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Item of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Glow must be only true or false).");
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> glow <true/false>");
						}
					}
					else if(args[1].toLowerCase().equals("lore") || args[1].toLowerCase().equals("l"))
					{
						// The sub-actions edit, add, remove and set follow each other as separate
						// checks rather than one else-if chain. Each fallback check excludes the
						// other known actions, so only the syntax line for the action actually
						// typed is sent before returning.
						if(args.length>=3)
						{
							// Each block handles its own sub-action; unknown actions end in a syntax message
							if((args[2].toLowerCase().equals("edit") || args[2].toLowerCase().equals("e")) && args.length>=5)
							{
								if(PlayerListener.isNum(args[3]))
								{
									String name = "";
									for(int i = 4; i<args.length; i++)
									{
										name += args[i];
									}
									try {
										// The line number goes to EditLore as typed;
										// LineNotFoundException comes back as a message and stops
										// the command.
										eat.EditLore(Integer.parseInt(args[3]), name);
									} catch (NumberFormatException | LineNotFoundException e) {
										s.sendMessage(e.getMessage());
										return;
									}
									s.sendMessage(ChatColor.YELLOW + "Edited Line " + args[3] + " to new value of " + name + " in " + n);
								}
								else
								{
									s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Line can only be a number.");
								}
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length<5)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore edit <line> <value>");
								return;
							}
							// Add takes every word after the action as the new lore text.
							if((args[2].toLowerCase().equals("add") || args[2].toLowerCase().equals("a")) && args.length>3)
							{
								String name = "";
								for(int i = 3; i<args.length; i++)
								{
									name += args[i];
								}
								// Echoes the file name (args[0]) and the joined text to the sender
								// before the lore is added.
								s.sendMessage("The arg is " + args[0]);
								s.sendMessage("The string is " + name);
								eat.AddLore(name);
								s.sendMessage(ChatColor.YELLOW + "Added lore for" + ChatColor.RED + n + " " + ChatColor.YELLOW + "with data " + ChatColor.DARK_GREEN + name);
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore add <value>");
								return;
							}
							if((args[2].toLowerCase().equals("remove") || args[2].toLowerCase().equals("r")) && args.length>3)
							{
								// A numeric argument removes that line through RemoveLore; only
								// the exact lowercase word "last" calls RemoveLastLore, and
								// anything else gets the syntax line.
								if(PlayerListener.isNum(args[3]))
								{
									try {
										eat.RemoveLore(Integer.parseInt(args[3]));
									} catch (NumberFormatException | LineNotFoundException e) {
										s.sendMessage(e.getMessage());
										return;
									}
									s.sendMessage(ChatColor.YELLOW + "Removed the last line of lore with in file " + n);
								}
								else if(args[3].equals("last"))
								{
									eat.RemoveLastLore();
									s.sendMessage(ChatColor.YELLOW + "Removed the last line of lore with in file " + n);
								}
								else
								{
									s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore remove <line|last>");
								}
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore remove <line|last>");
								return;
							}
							// Set replaces the whole lore with a single-line list holding the
							// joined text, then returns.
							if((args[2].toLowerCase().equals("set") || args[2].toLowerCase().equals("s")) && args.length>3)
							{
								String name = "";
								for(int i = 3; i<args.length; i++)
								{
									name += args[i];
								}
								List<String> emp = new ArrayList<String>();
								emp.add(name);
								eat.SetLore(emp);
								s.sendMessage(ChatColor.YELLOW + "Set lore for" + ChatColor.RED + n + " " + ChatColor.YELLOW + "with data " + ChatColor.DARK_GREEN + name);
								return;
							}
							// This final check sends the set syntax when set is given no text.
							if(!args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore set <line>");
								return;
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> lore <Set|Add|Remove|Edit> <line>");
						}
					}
					else if(args[1].toLowerCase().equals("effects") || args[1].toLowerCase().equals("e"))
					{
						if(args.length >= 3)
						{
							// Each block handles its own sub-action; unknown actions end in a syntax message
							if((args[2].toLowerCase().equals("edit") || args[2].toLowerCase().equals("e")) && args.length >= 5)
							{
								if(PlayerListener.isNum(args[3]))
								{
									String name = "";
									for(int i = 4; i<args.length; i++)
									{
										name += args[i];
									}
									try {
										// A missing effect line surfaces as LineNotFoundException,
										// and its message is sent to the sender.
										eat.EditEffect(Integer.parseInt(args[3]), name);
									} catch (NumberFormatException | LineNotFoundException e) {
										s.sendMessage(e.getMessage());
										return;
									}
									s.sendMessage(ChatColor.YELLOW + "Edited Line " + args[3] + " to new value of " + name + " in " + n);
								}
								else
								{
									s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Line can only be a number.");
								}
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length < 5)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> effects edit <line> <value>");
								return;
							}
							if((args[2].toLowerCase().equals("add") || args[2].toLowerCase().equals("a")) && args.length>3)
							{
								String name = "";
								for(int i = 3; i<args.length; i++)
								{
									name += args[i];
								}
								// The effect text is passed on as typed, with its words joined and
								// no parsing in this class.
								eat.AddEffect(name);
								s.sendMessage(ChatColor.YELLOW + "Added Effect for" + ChatColor.RED + n + " " + ChatColor.YELLOW + "with data " + ChatColor.DARK_GREEN + name);
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> effects add <value>");
								return;
							}
							if((args[2].toLowerCase().equals("remove") || args[2].toLowerCase().equals("r")) && args.length>3)
							{
								if(PlayerListener.isNum(args[3]))
								{
									try {
										// RemoveEffect gets the parsed line number; a failure
										// message ends the command before the success line.
										eat.RemoveEffect(Integer.parseInt(args[3]));
									} catch (NumberFormatException | LineNotFoundException e) {
										s.sendMessage(e.getMessage());
										return;
									}
									s.sendMessage(ChatColor.YELLOW + "Removed effect on line " + args[3] + "with in file " + n);
								}
								else if(args[3].equals("last"))
								{
									// Only the exact lowercase "last" reaches RemoveLastEffect.
									eat.RemoveLastEffect();
									s.sendMessage(ChatColor.YELLOW + "Removed the last line of effect with in file " + n);
								}
								else
								{
									s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> effects remove <line|last>");
								}
							}
							else if(!args[2].toLowerCase().equals("set") && !args[2].toLowerCase().equals("s") && !args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> effects remove <line|last>");
								return;
							}
							if((args[2].toLowerCase().equals("set") || args[2].toLowerCase().equals("s")) && args.length>3)
							{
								String name = "";
								for(int i = 3; i<args.length; i++)
								{
									name += args[i];
								}
								List<String> emp = new ArrayList<String>();
								emp.add(name);
								// Set replaces every effect with one entry holding the joined
								// text.
								eat.SetEffects(emp);
								s.sendMessage(ChatColor.YELLOW + "Set Effect for" + ChatColor.RED + n + " " + ChatColor.YELLOW + "with data " + ChatColor.DARK_GREEN + name);
								return;
							}
							if(!args[2].toLowerCase().equals("edit") && !args[2].toLowerCase().equals("e") && !args[2].toLowerCase().equals("remove") && !args[2].toLowerCase().equals("r") && !args[2].toLowerCase().equals("add") && !args[2].toLowerCase().equals("a") && args.length<=3)
							{
								s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> effects set <line>");
								return;
							}
						}
					}
					else if(args[1].toLowerCase().equals("health") || args[1].toLowerCase().equals("h"))
					{
						if(args.length>2)
						{
							// Health, food and saturation all require isNum before parseInt and
							// store the parsed int.
							if(PlayerListener.isNum(args[2]))
							{
								eat.SetHealth(Integer.parseInt(args[2]));
								s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Health of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Instant Health should be an integer.");
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> Health <Instant Health given>");
						}
					}
					else if(args[1].toLowerCase().equals("food") || args[1].toLowerCase().equals("f"))
					{
						if(args.length>2)
						{
							if(PlayerListener.isNum(args[2]))
							{
								eat.SetFood(Integer.parseInt(args[2]));
								s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Food of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
							}
							else
							{
								s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Hunger to Fill should be an integer.");
							}
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> Food <Hunger to fill>");
						}
					}
					else if(args[1].toLowerCase().equals("saturation") || args[1].toLowerCase().equals("s"))
					{
					if(args.length>2)
					{
						if(PlayerListener.isNum(args[2]))
						{
							eat.SetSaturation(Integer.parseInt(args[2]));
							s.sendMessage(ChatColor.YELLOW + "Set Value of " + ChatColor.RED + "Saturation of " + n + " " + ChatColor.YELLOW + "to " + ChatColor.DARK_GREEN + args[2]);
						}
						else
						{
							s.sendMessage(ChatColor.DARK_RED + "Error" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Saturation must be an integer.");
						}
					}
					else
					{
						s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> Saturation <value>");
					}
					}
					else if(args[1].toLowerCase().equals("cooldown") || args[1].toLowerCase().equals("c") || args[1].toLowerCase().equals("cd"))
					{
						if(args.length>2)
						{
							// Cooldown is passed on as the raw string, with no number check like
							// the health, food and saturation keys have.
							eat.SetCooldown(args[2]);
							s.sendMessage(ChatColor.YELLOW + "Set Cooldown for" + ChatColor.RED + n + " " + ChatColor.YELLOW + "with data " + ChatColor.DARK_GREEN + args[2]);
						}
						else
						{
							s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <FileName> Cooldown <value>");
						}
					}
					else
					{
						// Reached for a file name followed by an unrecognised key.
						s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <ID|Reload|Config> <Name | ItemID | ItemData | Glow | Cooldown | Lore | Effects | Health | Food | Saturation>  <value>");
					}
				}
				else if(args.length>=1 && (args[0].toLowerCase().equals("reload") || args[0].toLowerCase().equals("r")))
				{
					// reloadConfig reads config.yml from disk and saveConfig writes that freshly
					// read state straight back.
					plugin.reloadConfig();
					plugin.saveConfig();
					// Main.Apples is emptied first so that Main.addToHash at the end starts from a
					// clean map rather than adding on top of old entries.
					Main.Apples.clear();
					// Loads Cooldown.yml from the plugin data folder and hands it with its File to
					// Main.savetofile; a missing file loads as an empty configuration.
					File cool = new File(plugin.getDataFolder(), "Cooldown.yml");
					FileConfiguration cf = YamlConfiguration.loadConfiguration(cool);
					Main.savetofile(cf, cool);
					// Main.cd is cleared before Main.addtocdHash runs, following the same
					// clear-then-fill order as Main.Apples.
					Main.cd.clear();
					Main.addtocdHash();
					// overridepot follows the option as reloaded, on or off.
					PlayerListener.overridepot = plugin.getConfig().getBoolean("PotionEffectOverwriteonTime");
					// Runs after overridepot is set, as the last reload step before the
					// confirmations.
					Main.addToHash();
					s.sendMessage(ChatColor.GREEN + "[MoreGapples] Config reloaded!");
					// The reload is also written to standard output so it shows in the server
					// console.
					System.out.println("[MoreGapples] Config reloaded!");
				}
				else if(args.length>=1 && (args[0].toLowerCase().equals("config") || args[0].toLowerCase().equals("c")))
				{
					// Config view needs the file name as the second word, e.g. "/eatableconfig c
					// gold".
					if(args.length>=2)
					{
						Eatable eat;
						try {
							eat = new Eatable(args[1]);
						} catch (FileErrorException e) {
							s.sendMessage(e.getMessage());
							return;
						}
						// The name is shown raw with its '&' codes, while each lore and effect
						// line is colour-translated.
						s.sendMessage(ChatColor.GREEN + "Name" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getName());
						List<String> lore = eat.GetLores();
						Iterator<String> it = lore.iterator();
						s.sendMessage(ChatColor.GREEN + "Lore" + ChatColor.DARK_GRAY + ": ");
						while(it.hasNext())
						{
							s.sendMessage(ChatColor.GREEN + "    " + ChatColor.DARK_GRAY + ": " + ChatColor.translateAlternateColorCodes('&', it.next()));
						}
						s.sendMessage(ChatColor.GREEN + "Item ID" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getItemID());
						s.sendMessage(ChatColor.GREEN + "Item Data" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getItemData());
						s.sendMessage(ChatColor.GREEN + "Glow" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getGlow());
						s.sendMessage(ChatColor.GREEN + "Cooldown" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getCooldown());
						s.sendMessage(ChatColor.GREEN + "Food" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getFood());
						s.sendMessage(ChatColor.GREEN + "Saturation" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getSaturation());
						s.sendMessage(ChatColor.GREEN + "Health" + ChatColor.DARK_GRAY + ": " + ChatColor.DARK_GREEN + eat.getHealth());
						s.sendMessage(ChatColor.GREEN + "Effects" + ChatColor.DARK_GRAY + ": ");
						// The same iterator variable is reused for the effects list once the lore
						// lines have been printed.
						it = eat.GetEffects().iterator();
						while(it.hasNext())
						{
							s.sendMessage(ChatColor.GREEN + "    " + ChatColor.DARK_GRAY + ": " + ChatColor.translateAlternateColorCodes('&', it.next()));
						}
					}
					else
					{
						s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig Config <FileName>");
					}
				}
				else
				{
					// Reached with no arguments, or with one word that is neither reload nor
					// config.
					s.sendMessage(ChatColor.RED + "Syntax" + ChatColor.DARK_GRAY+ ": " + ChatColor.GRAY+"/eatableconfig <ID|Reload|Config> <Name | ItemID | ItemData | Glow | Cooldown | Lore | Effects | Health | Food | Saturation>  <value>");
				}
			}
			else
			{
				s.sendMessage(ChatColor.RED + "Insufficient Permissions.");
			}
		}
	}
}
