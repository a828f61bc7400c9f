// Bukkit API stand-in.
package org.bukkit;

public final class ChatColor {
	public static String translateAlternateColorCodes(char c, String s){
		// Keeps the code letter's case, where Bukkit lowercases it.
		return s.replaceAll("\\Q" + c + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
