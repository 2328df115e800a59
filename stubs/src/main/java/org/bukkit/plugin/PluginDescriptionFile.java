// Stand-in for the Bukkit 1.12 API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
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

	/** The author, then the authors list. */
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (values.get("author") != null) {
			authors.add(text("author"));
		}
		if (values.get("authors") instanceof List) {
			for (Object author : (List<?>) values.get("authors")) {
				authors.add(String.valueOf(author));
			}
		}
		return authors;
	}

	/** The declared commands by name. */
	public Map<?, ?> getCommands() {
		Object commands = values.get("commands");
		return commands instanceof Map ? (Map<?, ?>) commands : new LinkedHashMap<Object, Object>();
	}
}
