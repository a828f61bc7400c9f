// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	File folder = getServer().loadingFolder, configFile = new File(folder, "config.yml");
	public void onEnable(){}
	public Server getServer(){ return Bukkit.getServer(); }
	public File getDataFolder(){ return folder; }
	public Logger getLogger(){ return Logger.getLogger(folder.getName()); }
	public void saveDefaultConfig(){
		if (!configFile.exists()){
			folder.mkdirs();
			try (InputStream in = getClass().getResourceAsStream("/config.yml")){
				Files.copy(in, configFile.toPath());
			} catch (IOException e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Unlike Bukkit, saves the default file and rereads disk each call, uncached and without
	 * defaults.
	 */
	public YamlConfiguration getConfig(){
		saveDefaultConfig();
		return YamlConfiguration.loadConfiguration(configFile);
	}
}
