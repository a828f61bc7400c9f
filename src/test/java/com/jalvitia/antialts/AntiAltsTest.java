/*
 * Drives the AntiAlts plugin through the Server class over a temporary folder and checks logins,
 * quits and staff alerts. start() runs before each test and again within two tests. Each run
 * builds a fresh Server that enables the plugin over the same files, then logs Alice in from
 * 127.0.0.2. The checks read the plugin's YAML files, refusal texts, players' messages and the
 * plugin logger.
 */
package com.jalvitia.antialts;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class AntiAltsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Server s;

	@Before
	public void start() throws Exception {
		s = new Server(tmp.getRoot(), true);
		assertNull(s.login("Alice", "127.0.0.2"));
	}
	String read(String name) throws Exception {
		return Files.readString(tmp.getRoot().toPath().resolve("plugins/AntiAlts/" + name));
	}
	@Test
	public void joinsQuitsAndRefusesAlts() throws Exception {
		assertNull(s.login("Staff", "127.0.0.3", "antialts.alert"));
		assertTrue(read("connectedIps.yml").contains("127.0.0.2") && read("players.yml").contains("Alice.ip: 127.0.0.2"));
		assertEquals("\u00A7cYour IP is online as Alice", s.login("Bob", "127.0.0.2"));
		for (Player p : Bukkit.getOnlinePlayers()){
			// Only Staff holds antialts.alert, so only Staff may get the alert; Bob was refused
			// and never went online.
			assertEquals(p.getName().equals("Staff"), p.messages.toString().contains("Alice is trying to connect as Bob"));
		}
		s.quit("Alice");
		assertFalse(read("connectedIps.yml").contains("127.0.0.2"));
		assertNull(s.login("Bob", "127.0.0.2"));
		AntiAlts a = (AntiAlts) s.getPluginManager().getPlugin("AntiAlts");
		// The quit handler, called with a null player and the shared IP while Bob is still online,
		// must still free the IP so Carol can join.
		a.playerQuitLE(null, "127.0.0.2");
		assertFalse(a.isIpConnected("127.0.0.2"));
		assertNull(s.login("Carol", "127.0.0.2"));
		start(); // after a crash: no quits
	}
	@Test
	public void letsAltsJoinWhenBlockAltsIsFalse() throws Exception {
		Files.writeString(tmp.getRoot().toPath().resolve("plugins/AntiAlts/config.yml"), read("config.yml").replace("true", "false"));
		start();
		assertNull(s.login("Bob", "127.0.0.2"));
	}
	@Test
	public void warnsOnlyInOfflineMode() throws Exception {
		List<String> logged = new ArrayList<>();
		// Since add returns true, records are still logged; the logger is named after the plugin
		// folder, AntiAlts.
		Logger.getLogger("AntiAlts").setFilter(r -> logged.add(r.getMessage()));
		new Server(tmp.getRoot(), true);
		assertTrue(logged.isEmpty());
		new Server(tmp.getRoot(), false);
		assertTrue(logged.get(0).contains("offline mode"));
	}
}
