// Stand-in for the Bukkit 1.12 API: air and the items a player can eat or drink, with their 1.12 numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), APPLE(260), MUSHROOM_SOUP(282), BREAD(297), PORK(319), GRILLED_PORK(320), GOLDEN_APPLE(322),
	MILK_BUCKET(335), RAW_FISH(349), COOKED_FISH(350), COOKIE(357), MELON(360), RAW_BEEF(363), COOKED_BEEF(364),
	RAW_CHICKEN(365), COOKED_CHICKEN(366), ROTTEN_FLESH(367), POTION(373), SPIDER_EYE(375), CARROT_ITEM(391),
	POTATO_ITEM(392), BAKED_POTATO(393), POISONOUS_POTATO(394), GOLDEN_CARROT(396), PUMPKIN_PIE(400), RABBIT(411),
	COOKED_RABBIT(412), RABBIT_STEW(413), MUTTON(423), COOKED_MUTTON(424), CHORUS_FRUIT(432), BEETROOT(434),
	BEETROOT_SOUP(436);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** Null for an id that no material here has. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
