// Stand-in for the Bukkit 1.12 API: what a player holds, as seen from the entity.
package org.bukkit.inventory;

public class EntityEquipment {
	private final PlayerInventory inventory;

	public EntityEquipment(PlayerInventory inventory) {
		this.inventory = inventory;
	}

	public void setItemInOffHand(ItemStack item) {
		inventory.setItemInOffHand(item);
	}
}
