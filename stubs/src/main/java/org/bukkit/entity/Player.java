// Bukkit API stand-in.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.*;

public class Player {
	String name;
	InetSocketAddress address;
	List<String> permissions;
	public final List<String> messages = new ArrayList<>();
	public Player(String name, String ip, String... permissions){
		this.name = name;
		address = new InetSocketAddress(ip, 25565);
		this.permissions = List.of(permissions);
	}
	public String getName(){ return name; }
	public InetSocketAddress getAddress(){ return address; }
	/**
	 * Only listed permissions count; Bukkit also weighs op status and defaults.
	 */
	public boolean hasPermission(String permission){ return permissions.contains(permission); }
	public void sendMessage(String message){
		System.out.println("[to " + name + "] " + message);
		messages.add(message);
	}
}
