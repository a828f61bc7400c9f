// Bukkit API stand-in; a path is one key.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	Map<String, Object> map = new LinkedHashMap<>();
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration c = new YamlConfiguration();
		try {
			c.map = Objects.requireNonNullElse(new Yaml().load(Files.readString(file.toPath())), c.map);
		} catch (IOException e){
			// missing: empty
		}
		return c;
	}
	public String getString(String path){ return Objects.toString(map.get(path), null); }
	public boolean getBoolean(String path){ return Boolean.TRUE.equals(map.get(path)); }
	/**
	 * Turns every element into text, whereas Bukkit keeps only strings and primitive wrappers and
	 * skips the rest.
	 */
	public List<String> getStringList(String path){
		return map.get(path) instanceof List<?> l ? new ArrayList<>(l.stream().map(String::valueOf).toList()) : new ArrayList<>();
	}
	public Map<?, ?> getConfigurationSection(String path){ return map.get(path) instanceof Map<?, ?> m ? m : null; }
	public void set(String path, Object value){ map.put(path, value); }
	public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(map)); }
}
