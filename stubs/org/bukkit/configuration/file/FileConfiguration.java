// Stand-in for Bukkit's FileConfiguration: nested maps, read and written by SnakeYAML.
// A path splits on '.', and an empty part names the section itself, so "a." is the section a.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	private Map<String, Object> map = new LinkedHashMap<>();

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (FileReader reader = new FileReader(file)) {
			// Numeric YAML keys stay non-String here; Bukkit converts every key to a string.
			Object root = new Yaml().load(reader);
			map = root == null ? new LinkedHashMap<>() : (Map<String, Object>) root;
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dump(map));
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!key.isEmpty()) {
				value = value instanceof Map<?, ?> section ? section.get(key) : null;
			}
		}
		return value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public FileConfiguration getConfigurationSection(String path) {
		FileConfiguration section = new FileConfiguration();
		section.map = get(path) instanceof Map<?, ?> values ? (Map<String, Object>) values : null;
		return section.map == null ? null : section;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (String key : map.keySet()) {
			keys.add(key);
			if (deep && get(key) instanceof Map) {
				getConfigurationSection(key).getKeys(true).forEach(subKey -> keys.add(key + "." + subKey));
			}
		}
		return keys;
	}

	/**
	 * Null is stored rather than removing the key as in Bukkit, and a scalar along the path makes
	 * the cast throw where Bukkit replaces it with a section.
	 */
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!keys[i].isEmpty()) {
				section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
			}
		}
		section.put(keys[keys.length - 1], value);
	}
}
