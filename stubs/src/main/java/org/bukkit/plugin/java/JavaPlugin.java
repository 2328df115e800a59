// Stand-in for the Bukkit 1.12 API: a plug-in's main class, and the loading of a plug-in from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private URLClassLoader loader;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/**
	 * Reads plugin.yml from the jar (or class folder) and makes its main class in a class loader of its own,
	 * which looks in the jar before the server; the data folder is plugins/&lt;name&gt; under the server's folder.
	 */
	public static JavaPlugin load(final Server server, File jar, File serverFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					try {
						return c != null ? c : findClass(name);
					}
					catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		PluginDescriptionFile description;
		// Without a plugin.yml, findResource gives null and this throws a NullPointerException;
		// Bukkit reports an invalid plugin instead.
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		final String name = description.getName();
		// The fields are set only after the no-argument constructor returns, so getDataFolder and
		// the rest give null inside it; Bukkit fills them in before the constructor body runs.
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.description = description;
		plugin.loader = loader;
		plugin.dataFolder = new File(serverFolder, "plugins" + File.separator + name);
		plugin.logger = Logger.getAnonymousLogger();
		plugin.logger.setUseParentHandlers(false);
		plugin.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.print("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** The data folder's config.yml, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		URL defaults = loader.findResource("config.yml");
		if (defaults != null) {
			YamlConfiguration values = new YamlConfiguration();
			try (InputStream in = defaults.openStream()) {
				values.load(in);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			config.setDefaults(values);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
