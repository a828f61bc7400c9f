// Bukkit API stand-in.
package org.bukkit;

public @interface Warning {
	String reason();
}
