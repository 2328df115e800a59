// Stand-in for the Bukkit 1.12 API: one that sends commands; as itself, the server console.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	protected final Server server;
	private final String name;
	private final boolean op;

	public CommandSender(Server server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print(message);
	}

	/** The console and an op have every permission, any other player none. */
	public boolean hasPermission(String permission) {
		return op;
	}
}
