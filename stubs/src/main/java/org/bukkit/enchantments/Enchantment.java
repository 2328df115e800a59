// Stand-in for the Bukkit 1.12 API: an enchantment, known to the server once registered.
package org.bukkit.enchantments;

import java.util.HashMap;

public abstract class Enchantment {
	private static final HashMap<Integer, Enchantment> byId = new HashMap<Integer, Enchantment>();
	private static final HashMap<String, Enchantment> byName = new HashMap<String, Enchantment>();
	/**
	 * Stays false here unless set by reflection, so registerEnchantment throws; Bukkit's starts
	 * true.
	 */
	private static boolean acceptingNew = false;
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public abstract String getName();

	public static void registerEnchantment(Enchantment enchantment) {
		if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName())) {
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		}
		if (!acceptingNew) {
			throw new IllegalStateException("No longer accepting new enchantments");
		}
		byId.put(enchantment.id, enchantment);
		byName.put(enchantment.getName(), enchantment);
	}
}
