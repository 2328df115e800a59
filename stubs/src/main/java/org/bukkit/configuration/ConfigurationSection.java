// Stand-in for the Bukkit 1.12 API: a section of a configuration, values under dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	/** The value at the path; an empty last part names the section itself, so "Cooldown." is the Cooldown section. */
	private Object find(String path) {
		String[] parts = path.split("\\.", -1);
		ConfigurationSection section = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = section.map.get(parts[i]);
			if (!(next instanceof ConfigurationSection)) {
				return null;
			}
			section = (ConfigurationSection) next;
		}
		String key = parts[parts.length - 1];
		return key.isEmpty() ? section : section.map.get(key);
	}

	/** The value that the defaults hold for the path; a section has none of its own. */
	protected Object getDefault(String path) {
		return null;
	}

	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : getDefault(path);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Makes the missing sections on the way; a null value removes the path. */
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		ConfigurationSection section = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = section.map.get(parts[i]);
			if (!(next instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				next = new ConfigurationSection();
				section.map.put(parts[i], next);
			}
			section = (ConfigurationSection) next;
		}
		if (value == null) {
			section.map.remove(parts[parts.length - 1]);
		}
		else {
			section.map.put(parts[parts.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	/** A stored value that is not a number gives the defaults' number, else 0; getDouble likewise. */
	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	private Number number(String path) {
		Object value = find(path);
		if (!(value instanceof Number)) {
			value = getDefault(path);
		}
		return value instanceof Number ? (Number) value : Integer.valueOf(0);
	}

	/** A stored value that is not a boolean gives the defaults' boolean, else false. */
	public boolean getBoolean(String path) {
		Object value = find(path);
		if (!(value instanceof Boolean)) {
			value = getDefault(path);
		}
		return value instanceof Boolean && (Boolean) value;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** A new list of the entries as text; empty when there is no list. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		List<?> list = getList(path);
		if (list != null) {
			for (Object entry : list) {
				if (entry != null) {
					result.add(String.valueOf(entry));
				}
			}
		}
		return result;
	}

	/** The keys of this section; deep adds the dotted paths of every section below. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection) {
				for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + key);
				}
			}
		}
		return keys;
	}

	/** The section as nested maps, with the defaults' values under its own where merge is given. */
	protected Map<String, Object> toMap(ConfigurationSection merge) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		if (merge != null) {
			result.putAll(merge.toMap(null));
		}
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof ConfigurationSection) {
				Object under = merge == null ? null : merge.map.get(entry.getKey());
				value = ((ConfigurationSection) value).toMap(under instanceof ConfigurationSection ? (ConfigurationSection) under : null);
			}
			result.put(entry.getKey(), value);
		}
		return result;
	}

	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				ConfigurationSection section = new ConfigurationSection();
				section.fill((Map<?, ?>) value);
				value = section;
			}
			map.put(String.valueOf(entry.getKey()), value);
		}
	}
}
