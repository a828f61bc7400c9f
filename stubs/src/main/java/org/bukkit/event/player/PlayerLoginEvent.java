// Bukkit API stand-in.
package org.bukkit.event.player;

import java.net.InetAddress;
import org.bukkit.entity.Player;

public class PlayerLoginEvent {
	/**
	 * Bukkit's Result also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
	 */
	public enum Result { ALLOWED, KICK_OTHER }
	Player player;
	public Result result = Result.ALLOWED;
	public String message;
	public PlayerLoginEvent(Player player){ this.player = player; }
	public Player getPlayer(){ return player; }
	public InetAddress getAddress(){ return player.getAddress().getAddress(); }
	public void setResult(Result result){ this.result = result; }
	public void disallow(Result result, String message){
		this.result = result;
		this.message = message;
	}
}
