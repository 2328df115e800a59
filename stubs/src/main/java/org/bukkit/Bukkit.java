// Stand-in for the Bukkit 1.12 API: the static view of the one running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static void setServer(Server s) {
		server = s;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static String getVersion() {
		return server.getVersion();
	}
}
