// Stand-in for the Bukkit 1.12 API: a stack of one material, with its data value, meta and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private final short durability;
	private ItemMeta meta = new ItemMeta();
	/**
	 * Kept apart from the meta here, so ItemMeta knows nothing of them; Bukkit stores enchantments
	 * in the meta.
	 */
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy: a change shows on the item only through setItemMeta. */
	public ItemMeta getItemMeta() {
		// Gives a meta even for air, where Bukkit gives null.
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		// A null meta throws here; Bukkit takes null as clearing the meta.
		this.meta = meta.clone();
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	/** Equal in everything but the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && durability == o.durability && meta.equals(o.meta) && enchantments.equals(o.enchantments);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta, enchantments);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.meta = meta.clone();
		copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(type + " x" + amount + " data " + durability + " " + meta + " enchantments [");
		for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
			text.append(e.getKey().getName()).append(' ').append(e.getValue());
		}
		return text.append(']').toString();
	}
}
