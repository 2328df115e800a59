// Stand-in for the Bukkit 1.12 API: a player's 36 slots, the held slot and the off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private ItemStack offHand;
	private int held;

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	/** The stack itself, so a change to it shows in the inventory; an empty hand gives air. */
	public ItemStack getItemInMainHand() {
		return slots[held] == null ? new ItemStack(Material.AIR) : slots[held];
	}

	public void setItemInMainHand(ItemStack item) {
		slots[held] = item;
	}

	public ItemStack getItemInOffHand() {
		return offHand == null ? new ItemStack(Material.AIR) : offHand;
	}

	public void setItemInOffHand(ItemStack item) {
		offHand = item;
	}

	/** Each item joins a similar stack, or else takes the first empty slot. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = -1;
			for (int i = 0; i < slots.length && slot < 0; i++) {
				if (item.isSimilar(slots[i])) {
					slot = i;
					slots[i].setAmount(slots[i].getAmount() + item.getAmount());
				}
			}
			for (int i = 0; i < slots.length && slot < 0; i++) {
				if (slots[i] == null) {
					slot = i;
					slots[i] = item.clone();
				}
			}
		}
	}

	/** Takes as many items as each stack holds from the similar stacks of the 36 slots, first slot first. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (item.isSimilar(slots[i])) {
					int taken = Math.min(left, slots[i].getAmount());
					left -= taken;
					slots[i].setAmount(slots[i].getAmount() - taken);
					if (slots[i].getAmount() < 1) {
						slots[i] = null;
					}
				}
			}
		}
	}
}
