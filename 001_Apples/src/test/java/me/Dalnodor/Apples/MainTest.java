/*
 * Drives the MoreGapples plug-in end to end through console lines on a fresh Server, then checks
 * the YAML files it writes under plugins/MoreGapples and the state of the players it touches. Each
 * test gets a new temporary root and a new server from the @Before method, so no files, players or
 * cooldowns carry over between tests. Only cooldownsCountDownAndSurviveARestart restarts on the
 * same root. Helpers build the usual pear and read its file, and plug-in classes are reached
 * through the loader that loaded the plug-in. Time passes only through the wait line, which runs
 * twenty scheduler ticks per second.
 */
package me.Dalnodor.Apples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the plug-in, run through the stand-in server's console as a server admin would.
 */
public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects every line the server prints, from the console and to players; run() clears it
	 * before each batch.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private JavaPlugin plugin;

	@Before
	public void start() throws Exception {
		// The constructor also makes this server the one Bukkit answers for, so calling start()
		// again replaces the earlier server.
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		// The returned instance is kept so that loaded() can reach its class loader.
		plugin = server.enable(new File("target/classes"));
	}

	/** A class of the plug-in as the server loaded it. */
	private Class<?> loaded(String name) throws Exception {
		// The plug-in's classes must come from the loader the server created; a class of the same
		// name from the test's loader would be a distinct class, and Recipe's constructor lookup
		// by plugin.getClass() would not match it.
		return plugin.getClass().getClassLoader().loadClass("me.Dalnodor.Apples." + name);
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) {
		// Earlier output is dropped, so the returned text holds only what these lines printed.
		out.reset();
		for (String line : lines) {
			// A failing line does not throw here: the server catches runtime exceptions and prints
			// an error line instead.
			server.run(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/MoreGapples/" + name);
	}

	private YamlConfiguration pear() {
		// Reads the file afresh on each call, so it shows the latest command; every key sits under
		// the section "pear".
		return YamlConfiguration.loadConfiguration(file("Eatables/pear.yml"));
	}

	/** Makes the pear with effects by name and by id, food, saturation, health and a cooldown, and gives Alex two. */
	private Player alexWithPears() {
		// The console runs these lines, so no permission is needed. The reload makes the new pear
		// edible, and the final set gives Alex food 10, health 10 and saturation 1, the base for
		// the sums the eating tests check. The two pears land in slot 0.
		run("createeatable pear 322:1 true &6Golden Pear", "eatableconfig pear effects add SPEED:30:2", "eatableconfig pear effects add 10:5:1",
				"eatableconfig pear food 6", "eatableconfig pear saturation 4", "eatableconfig pear health 3", "eatableconfig pear cooldown 1m30s",
				"eatableconfig reload", "join Alex", "giveapple pear 2 Alex", "set Alex 10 10 1");
		return server.getPlayer("Alex");
	}

	private PotionEffect effect(Player player, PotionEffectType type) {
		for (PotionEffect effect : player.getActivePotionEffects()) {
			if (effect.getType() == type) {
				return effect;
			}
		}
		// Null when the player has no effect of that type.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void startWritesTheDefaultsRegistersTheGlowAndStopWritesTheCooldowns() throws Exception {
		// Reads the private static id map by reflection to check that Glow is registered under id
		// 69.
		Field byId = Enchantment.class.getDeclaredField("byId");
		byId.setAccessible(true);
		assertEquals("Glow", ((Map<Integer, Enchantment>) byId.get(null)).get(69).getName());
		String config = new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(config.contains("PotionEffectOverwriteonTime: false") && config.contains("EatableCooldownUpdate: 1"));
		assertTrue(file("Eatables").isDirectory());
		// Alex eats with no wait, so the full 90 seconds of 1m30s is what disable must save under
		// Cooldown.Alex.pear.
		alexWithPears();
		run("eat Alex");
		server.disable();
		assertEquals(90, YamlConfiguration.loadConfiguration(file("Cooldown.yml")).getInt("Cooldown.Alex.pear"));
		// disable is not a console line, so the buffer still holds its output after the last
		// run().
		assertTrue(out.toString("UTF-8").contains("[MoreGapples] MoreGapples 1.0 has been disabled."));
	}

	@Test
	public void moregapplesTellsTheDescription() {
		String said = run("moregapples");
		assertTrue(said.contains("MoreGapples") && said.contains("1.0") && said.contains("[Dalnodor]") && said.contains("Custom eatables"));
	}

	@Test
	public void createeatableWritesEveryFieldAndGivesThePlayerOne() {
		run("join Steve op");
		// Steve is op, so he passes the permission check; the reply names the file written, and
		// the item goes to his slot 0.
		assertTrue(run("as Steve createeatable pear 322:1 true &6Golden Pear").contains("in a filename of \u00a72pear"));
		YamlConfiguration pear = pear();
		// The expected name starts with a space: the words after the glow flag are each joined
		// with a space in front.
		assertEquals(" &6Golden Pear", pear.getString("pear.Name"));
		assertEquals(322, pear.getInt("pear.Item"));
		assertEquals(1, pear.getInt("pear.Data"));
		assertTrue(pear.getBoolean("pear.Glow"));
		// Defaults for a new eatable: Cooldown is the string "0", Saturation 1 and an empty effect
		// list.
		assertEquals("0", pear.getString("pear.Cooldown"));
		assertEquals(1, pear.getInt("pear.Saturation"));
		assertTrue(pear.getStringList("pear.Effects").isEmpty());
		ItemStack given = server.getPlayer("Steve").getInventory().getItem(0);
		// The & codes are translated on the item only; 322:1 gives a golden apple with data 1, and
		// the glow flag adds Glow at level 1.
		assertEquals(" \u00a76Golden Pear", given.getItemMeta().getDisplayName());
		assertTrue(given.toString().contains("GOLDEN_APPLE x1 data 1") && given.toString().contains("Glow 1"));
		// The underscore becomes a space in both the file name and its section, and eatableconfig
		// still finds the file by the underscored name.
		run("createeatable golden_pear 322 false Pear", "eatableconfig golden_pear food 2");
		assertEquals(2, YamlConfiguration.loadConfiguration(file("Eatables/golden pear.yml")).getInt("golden pear.Food"));
	}

	@Test
	public void createeatableAnswersItsErrors() {
		run("createeatable pear 322 false Pear", "join Alex");
		// "32a" has no colon, so the whole id fails; "322:a" has one, so only its data part fails
		// and the message differs.
		assertTrue(run("createeatable x 32a false X").contains("ID and/or Data should be an integer."));
		assertTrue(run("createeatable x 322:a false X").contains("ID and Data should be an integer."));
		// 35 is not in Material, so getMaterial gives null and the id is refused.
		assertTrue(run("createeatable x 35 false X").contains("Invalid Materiald ID"));
		assertTrue(run("createeatable pear 322 false X").contains("File with that name already exists"));
		// "yes" is refused, while aNewEatableIsEatenOnceReloaded shows that "f" is accepted.
		assertTrue(run("createeatable x 322 yes X").contains("Error"));
		assertTrue(run("createeatable x 322 false").contains("Syntax"));
		// Messages to a player print with the player's name in front; Alex is not op.
		assertTrue(run("as Alex createeatable x 322 false X").contains("Alex: \u00a7cInsufficient Permissions."));
		// Only pear.yml exists, so no refused call wrote a file.
		assertEquals(1, file("Eatables").list().length);
	}

	@Test
	public void giveappleGivesToOneselfOrToAPlayer() {
		run("createeatable pear 322 false Pear", "join Steve op", "join Alex");
		// With no amount Steve gets one, so his slot 0 holds 1 + 3 = 4.
		run("as Steve giveapple pear", "as Steve giveapple pear 3", "giveapple pear 2 Alex");
		assertEquals(4, server.getPlayer("Steve").getInventory().getItem(0).getAmount());
		assertEquals(2, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
		assertTrue(run("giveapple nope 1 Alex").contains("Invalid file name"));
		assertTrue(run("giveapple pear 1 Bob").contains("Player not found."));
		assertTrue(run("giveapple pear x Alex").contains("Amount should be an integer."));
		// From the console the player name is required.
		assertTrue(run("giveapple pear 2").contains("Syntax"));
		assertTrue(run("as Alex giveapple pear").contains("Insufficient Permissions."));
		assertEquals(2, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
	}

	@Test
	public void eatableconfigStoresEachFieldAndConfigShowsThem() {
		run("createeatable pear 322 false Pear");
		run("eatableconfig pear name &6Golden Pear", "eatableconfig pear itemid 260", "eatableconfig pear itemdata 2", "eatableconfig pear glow true",
				"eatableconfig pear health 3", "eatableconfig pear food 6", "eatableconfig pear saturation 4", "eatableconfig pear cooldown 1h30m15s");
		YamlConfiguration pear = pear();
		// "&6Golden Pear" is stored as "&6GoldenPear": the words after name are joined without a
		// space, and the & codes stay in the file.
		assertEquals("&6GoldenPear", pear.getString("pear.Name"));
		assertEquals(6, pear.getInt("pear.Food"));
		assertEquals(4, pear.getInt("pear.Saturation"));
		String shown = run("eatableconfig config pear");
		// The cooldown is shown as written, "1h30m15s", not as seconds.
		for (String line : new String[] { "Name\u00a78: \u00a72&6GoldenPear", "Item ID\u00a78: \u00a72260", "Item Data\u00a78: \u00a722", "Glow\u00a78: \u00a72true",
				"Cooldown\u00a78: \u00a721h30m15s", "Food\u00a78: \u00a726", "Saturation\u00a78: \u00a724", "Health\u00a78: \u00a723" }) {
			assertTrue(line, shown.contains(line));
		}
		assertTrue(run("eatableconfig pear food x").contains("Hunger to Fill should be an integer."));
		assertTrue(run("eatableconfig pear glow maybe").contains("Glow must be only true or false"));
		assertTrue(run("eatableconfig pear saturation").contains("Saturation <value>"));
		assertTrue(run("eatableconfig pear cooldown").contains("Cooldown <value>"));
		assertTrue(run("eatableconfig pear colour red").contains("Syntax"));
		assertTrue(run("eatableconfig nope food 1").contains("Invalid file name"));
		// None of the refused commands changed the stored food of 6.
		assertEquals(6, pear().getInt("pear.Food"));
	}

	@Test
	public void loreListsChangeAndAMissingLineChangesNothing() {
		run("createeatable pear 322 false Pear");
		// Lines count from 1: set gives [&eFirst], the adds give [&eFirst, Second, Third], edit 2
		// gives [&eFirst, Two, Third], and remove 1 leaves [Two, Third].
		run("eatableconfig pear lore set &eFirst", "eatableconfig pear lore add Second", "eatableconfig pear lore add Third", "eatableconfig pear lore edit 2 Two",
				"eatableconfig pear lore remove 1");
		assertEquals("[Two, Third]", pear().getStringList("pear.Lore").toString());
		run("eatableconfig pear lore remove last");
		// A line past the end prints the message and leaves the list as it was.
		assertTrue(run("eatableconfig pear lore edit 5 X").contains("Line number not found"));
		assertTrue(run("eatableconfig pear lore remove 3").contains("Line number not found"));
		assertEquals("[Two]", pear().getStringList("pear.Lore").toString());
		assertTrue(run("eatableconfig pear lore edit x X").contains("Line can only be a number."));
		assertTrue(run("eatableconfig config pear").contains("\u00a7a    \u00a78: Two"));
	}

	@Test
	public void effectListsChangeAndAMissingLineChangesNothing() {
		run("createeatable pear 322 false Pear");
		// The adds give [SPEED:30:2, 10:5:1, JUMP:1:1]; edit 3 puts HUNGER:2:1 in the third line
		// and remove 1 drops SPEED.
		run("eatableconfig pear effects add SPEED:30:2", "eatableconfig pear effects add 10:5:1", "eatableconfig pear effects add JUMP:1:1",
				"eatableconfig pear effects edit 3 HUNGER:2:1", "eatableconfig pear effects remove 1");
		assertEquals("[10:5:1, HUNGER:2:1]", pear().getStringList("pear.Effects").toString());
		assertTrue(run("eatableconfig pear effects remove 7").contains("Line number not found"));
		run("eatableconfig pear effects remove last");
		assertEquals("[10:5:1]", pear().getStringList("pear.Effects").toString());
		// set replaces the whole list with the one entry.
		run("eatableconfig pear effects set SPEED:1:1");
		assertEquals("[SPEED:1:1]", pear().getStringList("pear.Effects").toString());
	}

	@Test
	public void eatingAppliesEverythingTakesOneAndStartsTheCooldown() {
		Player alex = alexWithPears();
		// SPEED:30:2 gives 30 × 20 = 600 ticks at amplifier 2 − 1 = 1, and id 10 gives
		// regeneration for 5 × 20 = 100 ticks at amplifier 0. Food 10 + 6 = 16, health 10 + 3 =
		// 13, saturation 1 + 4 = 5, and one of the two pears is taken.
		run("eat Alex");
		assertEquals(600, effect(alex, PotionEffectType.SPEED).getDuration());
		assertEquals(1, effect(alex, PotionEffectType.SPEED).getAmplifier());
		assertEquals(100, effect(alex, PotionEffectType.REGENERATION).getDuration());
		assertEquals(0, effect(alex, PotionEffectType.REGENERATION).getAmplifier());
		assertEquals(16, alex.getFoodLevel());
		assertEquals(13, alex.getHealth(), 0);
		assertEquals(5, alex.getSaturation(), 0);
		assertEquals(1, alex.getInventory().getItem(0).getAmount());
		// A second eat inside the cooldown is refused with the time left, and no pear is taken.
		assertTrue(run("eat Alex").contains("Alex: \u00a72You need to wait \u00a7e1m 30s \u00a72to eat it again."));
		assertEquals(1, alex.getInventory().getItem(0).getAmount());
		// wait 90 runs 1800 ticks and ends the cooldown; from 18, 19 and 19 the sums pass 20, and
		// each is expected capped at 20.
		run("set Alex 18 19 19", "wait 90", "eat Alex");
		assertEquals(20, alex.getFoodLevel());
		assertEquals(20, alex.getHealth(), 0);
		assertEquals(20, alex.getSaturation(), 0);
		assertNull(alex.getInventory().getItem(0));
	}

	@Test
	public void anEatableWithoutLoreOrEffectsIsEatenAndTaken() throws Exception {
		// Written without Lore, Effects or Saturation, so eating must cope with those keys being
		// absent.
		Files.write(file("Eatables/plain.yml").toPath(), "plain:\n  Name: Plain Bread\n  Item: 297\n  Cooldown: '0'\n  Food: 4\n".getBytes(StandardCharsets.UTF_8));
		// After reload, food 10 + 4 = 14 and one of the two loaves is taken.
		run("eatableconfig reload", "join Alex", "giveapple plain 2 Alex", "set Alex 10 20 0", "eat Alex");
		assertEquals(1, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
		assertEquals(14, server.getPlayer("Alex").getFoodLevel());
	}

	@Test
	public void eachEatableReadsAndWritesItsOwnFile() throws Exception {
		run("createeatable pear 322 false Pear", "createeatable bread 297 false Bread");
		Class<?> eatable = loaded("Eatable");
		Object pear = eatable.getConstructor(String.class).newInstance("pear");
		// A second instance for another file must not change which file the first reads and
		// writes.
		eatable.getConstructor(String.class).newInstance("bread");
		assertEquals(" Pear", eatable.getMethod("getName").invoke(pear));
		// SetFood writes to pear.yml at once, as the read from disk shows.
		eatable.getMethod("SetFood", int.class).invoke(pear, 3);
		assertEquals(3, pear().getInt("pear.Food"));
	}

	@Test
	public void recipeAmountsAreWrittenToTheFile() throws Exception {
		Class<?> recipe = loaded("Recipe");
		Object made = recipe.getConstructor(plugin.getClass()).newInstance(plugin);
		Method increase = recipe.getDeclaredMethod("increaseTotal", int.class);
		Method decrease = recipe.getDeclaredMethod("decreaseTotal", int.class);
		increase.setAccessible(true);
		decrease.setAccessible(true);
		// Adding 3 and taking 1 leaves Total 2 in crafting.yml.
		increase.invoke(made, 3);
		decrease.invoke(made, 1);
		assertEquals(2, YamlConfiguration.loadConfiguration(file("crafting.yml")).getInt("Total"));
	}

	@Test
	public void eatingTakesFromTheOffHand() {
		Player alex = alexWithPears();
		alex.getInventory().setItemInOffHand(alex.getInventory().getItem(0));
		alex.getInventory().setItemInMainHand(null);
		// Called directly because the eat line always uses the main hand.
		server.eat(alex, true);
		assertEquals(1, alex.getInventory().getItemInOffHand().getAmount());
		// The cooldown must run out first; the last pear leaves the off hand reading as AIR.
		run("wait 90");
		server.eat(alex, true);
		assertEquals(Material.AIR, alex.getInventory().getItemInOffHand().getType());
	}

	@Test
	public void otherLoreIsNotEatenAndBypassGetsNoCooldown() {
		alexWithPears();
		// Steve is op, and both eats succeed back to back with no cooldown, emptying slot 0.
		run("join Steve op", "as Steve giveapple pear 2", "eat Steve", "eat Steve");
		Player steve = server.getPlayer("Steve");
		assertNull(steve.getInventory().getItem(0));
		// Steve's new pear keeps the old lore while the reloaded config has other lore, so the eat
		// is cancelled and the item stays.
		run("as Steve giveapple pear 1", "eatableconfig pear lore set Other", "eatableconfig reload", "eat Steve");
		assertEquals(1, steve.getInventory().getItem(0).getAmount());
		// Only the two effects from the earlier pears are active.
		assertTrue(steve.getActivePotionEffects().size() == 2 && steve.getFoodLevel() == 20);
	}

	@Test
	public void aNewEatableIsEatenOnceReloaded() {
		// Before reload the bread is not yet known: the server still takes one item, but
		// saturation stays 5.
		run("join Alex", "createeatable bread 297 f Magic Bread", "giveapple bread 2 Alex", "eat Alex");
		assertEquals(1, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
		assertEquals(5, server.getPlayer("Alex").getSaturation(), 0);
		// After reload the default saturation of 1 is added, 5 + 1 = 6, and the last loaf is
		// taken.
		run("eatableconfig reload", "eat Alex");
		assertNull(server.getPlayer("Alex").getInventory().getItem(0));
		assertEquals(6, server.getPlayer("Alex").getSaturation(), 0);
	}

	@Test
	public void overwriteOnTimeKeepsLongerEffectsUntilSwitchedOffAndReloaded() throws Exception {
		Player alex = alexWithPears();
		// Turns overwriting by time on; it takes effect only after the reload.
		Files.write(file("config.yml").toPath(), "PotionEffectOverwriteonTime: true\nEatableCooldownUpdate: 1\n".getBytes(StandardCharsets.UTF_8));
		run("eatableconfig reload");
		// This speed of 1200 ticks outlasts the pear's 600, so with the switch on eating keeps it.
		alex.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 0));
		run("eat Alex");
		assertEquals(1200, effect(alex, PotionEffectType.SPEED).getDuration());
		Files.write(file("config.yml").toPath(), "PotionEffectOverwriteonTime: false\nEatableCooldownUpdate: 1\n".getBytes(StandardCharsets.UTF_8));
		// With the switch off, once the cooldown has passed the pear's 600 tick speed replaces the
		// longer one.
		run("eatableconfig reload", "wait 90", "eat Alex");
		assertEquals(600, effect(alex, PotionEffectType.SPEED).getDuration());
	}

	@Test
	public void cooldownsCountDownAndSurviveARestart() throws Exception {
		alexWithPears();
		// After 30 of the 90 seconds, 60 remain.
		run("eat Alex", "wait 30");
		// disable saves the remaining cooldowns; start() then makes a new server and plug-in in
		// the same folder, which read them back.
		server.disable();
		start();
		// The 60 seconds left show as "1m " with no seconds part.
		assertTrue(run("join Alex", "giveapple pear 2 Alex", "eat Alex").contains("You need to wait \u00a7e1m \u00a72to eat it again."));
		run("wait 60", "eat Alex");
		// Once the 60 seconds pass, one of the two pears is taken.
		assertEquals(1, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
	}
}
