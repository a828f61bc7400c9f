/*
 * Supplies ANSI escape strings for bright red terminal text and for resetting colors.
 */
package com.jalvitia.color;

public class ConsoleColors {
	public String light_red(){ return "\u001B[91m"; }
	public String reset(){ return "\u001B[0m"; }
}
