/*
 * Tracks which IP addresses have a player online and, when block-alts is set, refuses a login from
 * an IP already in that set. The connectedIps.yml list under "Ips" gains a player's IP on join,
 * and for players online at enable, and loses it on quit. players.yml maps each name to its last
 * IP so the login handler can name the player already on that address. Logins are checked before
 * the join that would add the newcomer's IP, and both files are saved after every change.
 */
package com.jalvitia.antialts;

import com.jalvitia.color.ConsoleColors;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Warning;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiAlts extends JavaPlugin implements Listener {
	/**
	 * Both files live in the plugin's data folder and are created empty in onEnable if missing.
	 */
	File playersFile = new File(this.getDataFolder() + "/players.yml");
	File ipsFile = new File(this.getDataFolder() + "/connectedIps.yml");
	
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		this.saveDefaultConfig();//Sets up files if they are not already created
		if (!playersFile.exists()){
			try {
				playersFile.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (!ipsFile.exists()){
			try {
				ipsFile.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// ips starts as a new empty configuration rather than one read from ipsFile, so the Ips
		// check below finds no section, seeds the list with one entry and saves it, replacing what
		// the file held.
		ips = new YamlConfiguration();
		if (ips.getConfigurationSection("Ips") == null){
			List<String> con = ips.getStringList("Ips");
			con.add("1.23.456.789");
			ips.set("Ips", con);
			try{
				ips.save(ipsFile);
			} catch (IOException e){
			e.printStackTrace();
			}
		}
		// Players already online when the plugin enables get their IPs recorded the same way a
		// join would.
		for (Player on : Bukkit.getOnlinePlayers()){
			playerConnected(on);
		}
		if (!Bukkit.getOnlineMode()){
			ConsoleColors c = new ConsoleColors();
			getLogger().warning(c.light_red()+"Warning: This server is running in offline mode!"+c.reset());
		}
	}
	/**
	 * Field initializers run when the plugin object is built, before onEnable, so these read the
	 * files and config as they stood then; onEnable sets ips.
	 */
	YamlConfiguration players = YamlConfiguration.loadConfiguration(playersFile);
	YamlConfiguration ips;
	boolean blockalts = getConfig().getBoolean("block-alts");
	String alreadyconnectedmsg = getConfig().getString("already-connected-deny-message");
	String color = this.getConfig().getString("message-color");
	String prefix = this.getConfig().getString("message-prefix");
	String altperm = this.getConfig().getString("alts-alert-permission");
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onConnecionAttempt(PlayerLoginEvent e){
		// Stripping the slash from the InetAddress text gives the bare address form that
		// playerConnected stores in the Ips list.
		String address = e.getAddress().toString().replace("/", "");
		// Looked up before the check so the deny message and alert can name the player already on
		// this IP; it is empty when no online player's stored IP matches.
		String name = getConnectedAs(address);
		if (this.isIpConnected(address)){
			String denyMessage = alreadyconnectedmsg.replace("{0}", name);
			if (blockalts){
				e.setResult(PlayerLoginEvent.Result.KICK_OTHER);
				// The translated text lets & color codes in the configured deny message show to
				// the refused player.
				e.disallow((PlayerLoginEvent.Result.KICK_OTHER), tl(denyMessage));
				for (Player on : Bukkit.getOnlinePlayers()){
					getConnectedAs(address);
					// Only holders of the configured alerts permission are told which name the
					// newcomer is trying to use.
					if (on.hasPermission(altperm)){
						on.sendMessage(tl(prefix + color + "Warning: Player " + name + " is trying to connect as " + e.getPlayer().getName() + "!"));
					}
				}
			}
		}else{
			return;
		}

	}
	@EventHandler
	public void onSuccessfulConnect(PlayerJoinEvent e){
		playerConnected(e.getPlayer());
	}
	public boolean isIpConnected(Object ip){
		boolean connected = false;
		List<String> ConnectedIPs = ips.getStringList("Ips");
		// contains compares with equals, so only an identical String in the list counts.
		if (ConnectedIPs.contains(ip)){
			connected = true;
		}else{
			connected = false;
		}
		return connected;

	}
	@Warning(reason = "The ways to test when a player has connected to set a value are easy! This just makes it quicker")
	@SuppressWarnings("deprecation")
	public void playerQuit(Player target){
		List<String> ConnectedIps = ips.getStringList("Ips");
		// Socket address text is slash, address, colon, port; dropping the first character and the
		// :port suffix leaves the bare address.
		String ip = target.getAddress().toString().substring(1).replace(":" + target.getAddress().getPort(), "");
		if ((ips.getStringList("Ips") != null) && ips.getStringList("Ips").contains(ip)){
			// Each IP is listed once, so when two online players share an IP, whichever quits
			// first removes it for both.
			ConnectedIps.remove(ip);
			ips.set("Ips", ConnectedIps);
			try{
				ips.save(ipsFile);
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		
	}
	@Warning(reason = "The ways to test when a player has connected to set a value are easy! This just makes it quicker")
	public void playerQuitLE(Player target, Object ip){
		List<String> ConnectedIps = ips.getStringList("Ips");
		if ((ips.getStringList("Ips") != null) && ips.getStringList("Ips").contains(ip)){
			ConnectedIps.remove(ip);
			ips.set("Ips", ConnectedIps);
			try{
				ips.save(ipsFile);
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		
	}
	@SuppressWarnings("deprecation")
	@Warning(reason = "The ways to test when a player has connected to set a value are easy! This just makes it quicker")
	public void playerConnected(Player target){
		List<String> ConnectedIps = ips.getStringList("Ips");
		String ip = target.getAddress().toString().substring(1).replace(":" + target.getAddress().getPort(), "");	
		// Adding only when absent keeps one entry per IP, which the single remove in playerQuit
		// relies on.
		if ((ips.getStringList("Ips") != null) && !ips.getStringList("Ips").contains(ip)){
			ConnectedIps.add(ip);
			ips.set("Ips", ConnectedIps);
			try{
				ips.save(ipsFile);
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		// The name-to-IP entry is overwritten on every connect and never removed, so
		// getConnectedAs sees each name's latest address.
		players.set(target.getName()+".ip", ip);
		try{
			players.save(playersFile);
		} catch(IOException e){
			e.printStackTrace();
		}
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		playerQuit(e.getPlayer());
	}
	public String tl(Object message){
		// A message that is not a String throws ClassCastException at the cast; & codes become
		// Minecraft section-sign color codes.
		return ChatColor.translateAlternateColorCodes('&', (String) message);
	}
	// Name of the online player whose stored IP matches, or "" if none
	public String getConnectedAs(Object ip){
		String name = "";
		for (Player on : Bukkit.getOnlinePlayers()){
			// The player logging in is not online yet, so only existing players match; if several
			// share the IP, the last one iterated wins.
			if (players.getString(on.getName()+".ip").equalsIgnoreCase((String)ip)){
				name = on.getName();
			}
		}
		return name;
	}
}
