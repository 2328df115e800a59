// Stand-in for the Bukkit 1.12 API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<?, ?> values;

	public PluginDescriptionFile(InputStream in) {
		values = new Yaml().load(in);
	}

	private String text(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public String getName() {
		return text("name");
	}

	public String getVersion() {
		return text("version");
	}

	public String getDescription() {
		return text("description");
	}

	public String getMain() {
		return text("main");
	}

	public List<String> getAuthors() {
		// Reads only author, giving [null] when absent; Bukkit also reads authors and gives an
		// empty list.
		return Collections.singletonList(text("author"));
	}

	/** The declared commands by name. */
	public Map<?, ?> getCommands() {
		Object commands = values.get("commands");
		return commands instanceof Map ? (Map<?, ?>) commands : new LinkedHashMap<Object, Object>();
	}
}
