/*
 * Drives the CustomApples plug-in through console lines on a fresh Server, starting from the two
 * apples its default config.yml holds. Apples are numbered: Total counts them, each sits under
 * AppleN, and commands give, change or show an apple by that number. Apples added to the file on
 * disk are unknown until appleconfig reload. The tests check the file, the text of given stacks
 * and the effects and inventory left after eating.
 */
package me.Dalnodor.Apples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the plug-in, run through the stand-in server's console on the shipped apples.
 */
public class MainTest {
	/**
	 * Each test starts with an empty root, so the default config is written afresh.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.enable(new File("target/classes"));
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/CustomApples/config.yml");
	}

	/**
	 * The line must read "join <name> ..."; its second word is the name looked up.
	 */
	private Player joined(String line) {
		run(line);
		return server.getPlayer(line.split(" ")[1]);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void startWritesTheDefaultApplesIndexesThemAndRegistersTheGlow() throws Exception {
		Field byId = Enchantment.class.getDeclaredField("byId");
		byId.setAccessible(true);
		// Glow must be registered under id 69 once the plug-in has started.
		assertEquals("Glow", ((Map<Integer, Enchantment>) byId.get(null)).get(69).getName());
		YamlConfiguration written = YamlConfiguration.loadConfiguration(config());
		// Total 2 matches the two default sections Apple1 and Apple2.
		assertEquals(2, written.getInt("Total"));
		assertEquals("&6Golden Pear", written.getString("Apple1.Name"));
		assertEquals("[10:5:1]", written.getStringList("Apple2.Effects").toString());
		Player alex = joined("join Alex");
		// The single apple given is eaten, leaving slot 0 empty, and Apple1's speed effect is
		// applied.
		run("giveapple 1 1 Alex", "eat Alex");
		assertNull(alex.getInventory().getItem(0));
		assertEquals(PotionEffectType.SPEED, alex.getActivePotionEffects().iterator().next().getType());
		server.disable();
		assertTrue(out.toString().contains("[CustomApples] CustomApples 1.0 has been disabled."));
	}

	@Test
	public void moregapplesTellsTheDescription() {
		String said = run("moregapples");
		assertTrue(said.contains("CustomApples") && said.contains("1.0") && said.contains("[Dalnodor]") && said.contains("Custom apples"));
	}

	@Test
	public void giveappleGivesTheTranslatedGlowingApple() {
		Player steve = joined("join Steve op");
		Player alex = joined("join Alex");
		// Steve gets three of Apple1 and Alex two of Apple2.
		run("as Steve giveapple 1 3", "giveapple 2 2 Alex");
		ItemStack pear = steve.getInventory().getItem(0);
		// Name and lore are translated from & codes; Apple1's glow flag adds Glow at level 1,
		// while Apple2 has none.
		assertEquals("GOLDEN_APPLE x3 data 0 name \u00a76Golden Pear lore [\u00a7eA pear of pure gold] enchantments [Glow 1]", pear.toString());
		assertEquals("APPLE x2 data 0 name Healing Apple lore [Mends what hurts] enchantments []", alex.getInventory().getItem(0).toString());
		// The id must parse as a number and match a stored apple.
		assertTrue(run("giveapple x 1 Alex").contains("ID should be an integer."));
		assertTrue(run("giveapple 9 1 Alex").contains("ID not found."));
		assertTrue(run("giveapple 1 x Alex").contains("Amount should be an integer."));
		assertTrue(run("giveapple 1 1 Bob").contains("Player not found."));
		assertTrue(run("giveapple 1 1").contains("Syntax"));
		assertTrue(run("as Alex giveapple 1 1").contains("Insufficient Permissions."));
		// None of the failed calls added to Alex's two.
		assertEquals(2, alex.getInventory().getItem(0).getAmount());
	}

	@Test
	public void appleconfigStoresFieldsThatTheNextAppleShows() {
		Player alex = joined("join Alex");
		// After reload, Apple2 is given as bread (297) with data 3, the new name and Glow, and its
		// lore is kept.
		run("appleconfig 2 name &bBlue", "appleconfig 2 item 297", "appleconfig 2 itemdata 3", "appleconfig 2 glow true", "appleconfig reload", "giveapple 2 1 Alex");
		YamlConfiguration written = YamlConfiguration.loadConfiguration(config());
		// get has no type of its own, so 297 must be stored as an Integer and the glow as a
		// Boolean, not as strings, for equals to hold.
		assertEquals(297, written.get("Apple2.Item"));
		assertEquals(true, written.get("Apple2.Glow"));
		assertEquals("BREAD x1 data 3 name \u00a7bBlue lore [Mends what hurts] enchantments [Glow 1]", alex.getInventory().getItem(0).toString());
		run("eat Alex");
		assertNull(alex.getInventory().getItem(0));
		assertTrue(run("appleconfig x name A").contains("ID should be an integer."));
		assertTrue(run("appleconfig 9 name A").contains("Invalid ID"));
		assertTrue(run("appleconfig 2 item x").contains("Item id should be an integer."));
		assertTrue(run("appleconfig 2 itemdata x").contains("Item Data should be an integer."));
		assertTrue(run("appleconfig 2 glow maybe").contains("Boolean must be only true or false"));
		assertTrue(run("appleconfig 2 colour red").contains("Syntax"));
		assertTrue(run("as Alex appleconfig 2 name B").contains("Insufficient Permissions."));
		// None of the refused commands, Alex's included, changed the name.
		assertEquals("&bBlue", YamlConfiguration.loadConfiguration(config()).getString("Apple2.Name"));
	}

	@Test
	public void reloadReadsApplesAddedOnDiskWithOrWithoutLore() throws Exception {
		// Apple3 has every field; Apple4 leaves out Lore, Data and Glow, so reading must cope with
		// absent keys.
		String added = "Apple3:\n  Name: '&aMint'\n  Lore:\n  - '&7Cool'\n  Item: 357\n  Data: 0\n  Glow: false\n  Effects:\n  - 'JUMP:10:3'\n"
				+ "Apple4:\n  Name: Plain\n  Item: 260\n  Effects:\n  - 'SPEED:10:1'\n";
		// Total is raised to 4 so that the two added sections count.
		String edited = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).replace("Total: 2", "Total: 4") + added;
		Files.write(config().toPath(), edited.getBytes(StandardCharsets.UTF_8), StandardOpenOption.TRUNCATE_EXISTING);
		Player alex = joined("join Alex");
		assertTrue(run("giveapple 3 1 Alex").contains("ID not found."));
		run("appleconfig reload", "giveapple 3 2 Alex", "eat Alex");
		// Two Mint apples given and one eaten leaves one cookie (357); JUMP:10:3 gives amplifier 3
		// − 1 = 2.
		assertEquals("COOKIE x1 data 0 name \u00a7aMint lore [\u00a77Cool] enchantments []", alex.getInventory().getItem(0).toString());
		assertEquals(2, alex.getActivePotionEffects().iterator().next().getAmplifier());
		// Apple4 lands in slot 1 because the Mint holds slot 0; eating it adds speed, so two
		// effects are active.
		run("giveapple 4 2 Alex", "eat Alex 1");
		assertEquals(1, alex.getInventory().getItem(1).getAmount());
		assertEquals(2, alex.getActivePotionEffects().size());
	}

	@Test
	public void configShowsEveryField() {
		String shown = run("appleconfig config 1");
		for (String line : new String[] { "Name\u00a78: \u00a72&6Golden Pear", "\u00a7a    \u00a78: \u00a7eA pear of pure gold", "Item ID\u00a78: \u00a72322",
				"Item Data\u00a78: \u00a720", "Glow\u00a78: \u00a72true", "\u00a7a    \u00a78: SPEED:30:2" }) {
			assertTrue(line, shown.contains(line));
		}
		// An unknown id and a missing id are both refused.
		assertTrue(run("appleconfig config 9").contains("ID not found."));
		assertTrue(run("appleconfig config").contains("Syntax"));
	}

	@Test
	public void eatingReplacesEffectsAndTakesOne() {
		Player alex = joined("join Alex");
		// A longer and stronger speed that eating Apple1 must replace.
		alex.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 9000, 4));
		run("giveapple 1 2 Alex", "giveapple 2 1 Alex", "eat Alex");
		PotionEffect speed = alex.getActivePotionEffects().iterator().next();
		assertEquals(PotionEffectType.SPEED, speed.getType());
		// SPEED:30:2 gives 600 ticks at amplifier 1, replacing the 9000 tick effect at amplifier
		// 4.
		assertEquals(600, speed.getDuration());
		assertEquals(1, speed.getAmplifier());
		assertEquals(1, alex.getInventory().getItem(0).getAmount());
		// With slot 1 held, Apple2's single apple is taken and its effect added.
		run("eat Alex 1");
		assertNull(alex.getInventory().getItem(1));
		assertEquals(2, alex.getActivePotionEffects().size());
	}

	@Test
	public void eatingFromOneOfTwoEqualStacksTakesOneItem() {
		Player alex = joined("join Alex");
		run("giveapple 1 3 Alex");
		alex.getInventory().setHeldItemSlot(1);
		// Slot 1 is held and gets a copy of slot 0, so two equal stacks of 3 exist.
		alex.getInventory().setItemInMainHand(alex.getInventory().getItem(0).clone());
		run("eat Alex");
		assertNull(alex.getInventory().getItem(0));
		// The six items become five, all in slot 1, so only one item is taken in total.
		assertEquals(5, alex.getInventory().getItem(1).getAmount());
	}

	@Test
	public void anAppleWithOtherLoreIsNotEaten() {
		Player alex = joined("join Alex");
		run("giveapple 2 1 Alex");
		ItemStack apple = alex.getInventory().getItem(0);
		ItemMeta meta = apple.getItemMeta();
		meta.setLore(Arrays.asList("Something else"));
		apple.setItemMeta(meta);
		run("eat Alex");
		// The apple with other lore is not eaten: it stays and no effect is added.
		assertEquals(1, alex.getInventory().getItem(0).getAmount());
		assertTrue(alex.getActivePotionEffects().isEmpty());
	}
}
