// Stand-in for the Bukkit 1.12 API: a configuration read and written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file loads as an empty configuration; one that cannot be read is reported and loads as empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				config.load(in);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void load(InputStream in) {
		Object values = new Yaml().load(in);
		if (values instanceof Map) {
			fill((Map<?, ?>) values);
		}
	}

	/** Block-style YAML, with the defaults' values where options().copyDefaults() is set. */
	@Override
	public String saveToString() {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String dump = new Yaml(dumper).dump(toMap(options().copyDefaults() ? defaults : null));
		return dump.equals("{}\n") ? "" : dump;
	}
}
