// Stand-in for the Bukkit 1.12 API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class Command {
}
