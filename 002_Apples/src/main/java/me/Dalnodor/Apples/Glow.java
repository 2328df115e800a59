package me.Dalnodor.Apples;

import org.bukkit.enchantments.Enchantment;

/**
 * The enchantment that Main registers and puts on glowing items; it does nothing but make them glow.
 */
public class Glow extends Enchantment {

	public Glow(int id) {
		super(id);
	}

	@Override
	public String getName() {
		return "Glow";
	}
}
