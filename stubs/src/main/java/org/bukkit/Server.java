// Stand-in for a Minecraft 1.12.2 server: it loads one plug-in jar, keeps the players online and is
// driven from its console, one line at a time (the lines are listed in README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = new CommandSender(this, "CONSOLE", true);
	private JavaPlugin plugin;

	/** A server that runs in folder and prints what reaches the console or a player to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** java -jar &lt;this jar&gt; &lt;plug-in jar&gt;, in the folder the server is to run in. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("").getAbsoluteFile(), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.enable(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.run(line)) {
		}
		server.disable();
	}

	public JavaPlugin enable(File jar) throws Exception {
		plugin = JavaPlugin.load(this, jar, folder);
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
	}

	/** Runs one console line; false for stop. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		try {
			switch (words[0]) {
				case "stop":
					return false;
				case "join":
					players.put(words[1].toLowerCase(), new Player(this, words[1], rest.length > 1 && rest[1].equals("op")));
					print(words[1] + " joined the game");
					break;
				case "as":
					dispatch(player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
					break;
				case "set":
					Player target = player(words[1]);
					target.setFoodLevel(Integer.parseInt(words[2]));
					target.setHealth(Double.parseDouble(words[3]));
					target.setSaturation(Float.parseFloat(words[4]));
					break;
				case "eat":
					Player eater = player(words[1]);
					if (words.length > 2) {
						eater.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
					}
					eat(eater, false);
					break;
				case "show":
					show(player(words[1]));
					break;
				case "wait":
					for (int i = 0; i < Integer.parseInt(words[1]) * 20; i++) {
						scheduler.tick();
					}
					break;
				default:
					if (!words[0].isEmpty()) {
						dispatch(console, words[0], rest);
					}
			}
		}
		catch (RuntimeException e) {
			print("Error in '" + line + "': " + e);
			e.printStackTrace();
		}
		return true;
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	/** Runs a command that plugin.yml declares, with the label as typed. */
	private void dispatch(CommandSender sender, String label, String[] args) {
		for (Object name : plugin.getDescription().getCommands().keySet()) {
			if (label.equalsIgnoreCase(String.valueOf(name))) {
				plugin.onCommand(sender, new Command(), label, args);
				return;
			}
		}
		print("Unknown command: " + label);
	}

	/**
	 * The player eats what the main hand (or the off hand) holds: the listeners get the event for a copy of
	 * the stack, and unless one cancels it one item is taken.
	 */
	public void eat(Player player, boolean offHand) {
		PlayerInventory inventory = player.getInventory();
		ItemStack hand = offHand ? inventory.getItemInOffHand() : inventory.getItemInMainHand();
		if (hand.getType() == Material.AIR) {
			print(player.getName() + " holds nothing to eat");
			return;
		}
		PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, hand.clone());
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			hand.setAmount(hand.getAmount() - 1);
			if (hand.getAmount() < 1) {
				if (offHand) {
					inventory.setItemInOffHand(null);
				}
				else {
					inventory.setItemInMainHand(null);
				}
			}
		}
	}

	private void show(Player player) {
		print(player.getName() + ": health " + player.getHealth() + "/" + player.getMaxHealth() + ", food " + player.getFoodLevel() + ", saturation " + player.getSaturation() + ", holding slot " + player.getInventory().getHeldItemSlot());
		for (PotionEffect effect : player.getActivePotionEffects()) {
			print("  effect " + effect);
		}
		for (int i = 0; i < 36; i++) {
			if (player.getInventory().getItem(i) != null) {
				print("  slot " + i + ": " + player.getInventory().getItem(i));
			}
		}
		if (player.getInventory().getItemInOffHand().getType() != Material.AIR) {
			print("  off hand: " + player.getInventory().getItemInOffHand());
		}
	}

	public void print(String message) {
		out.println(message);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public String getVersion() {
		return "stand-in (MC: 1.12.2)";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
