// Bukkit server stand-in: loads plugin.yml, plays logins and quits typed in.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	boolean online;
	public File loadingFolder;
	Map<String, JavaPlugin> plugins = new HashMap<>();
	Map<String, Player> players = new LinkedHashMap<>();
	List<Listener> listeners = new ArrayList<>();

	public Server(File folder, boolean online) throws Exception {
		this.online = online;
		Bukkit.server = this;
		for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))){
			Map<String, String> description = new Yaml().load(url.openStream());
			String name = description.get("name");
			loadingFolder = new File(folder, "plugins/" + name);
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
			plugins.put(name, plugin);
			plugin.onEnable();
		}
	}
	public Server getPluginManager(){ return this; }
	public JavaPlugin getPlugin(String name){ return plugins.get(name); }
	/**
	 * Bukkit registers handlers under the given plugin; here the plugin argument is ignored.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){ listeners.add(listener); }
	/**
	 * Calls handlers in registration and reflection order and ignores EventPriority, whereas
	 * Bukkit runs them sorted from LOWEST to MONITOR.
	 */
	void fire(Object event) throws Exception {
		for (Listener l : listeners){
			for (Method m : l.getClass().getMethods()){
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)){
					m.invoke(l, event);
				}
			}
		}
	}
	public String login(String name, String ip, String... permissions) throws Exception {
		Player player = new Player(name, ip, permissions);
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		fire(login);
		if (login.result == PlayerLoginEvent.Result.ALLOWED){
			players.put(name, player);
			fire(new PlayerJoinEvent(player));
			System.out.println(name + " joined");
			return null;
		}
		System.out.println(name + " was refused: " + login.message);
		return login.message;
	}
	public void quit(String name) throws Exception {
		fire(new PlayerQuitEvent(Objects.requireNonNull(players.remove(name))));
		System.out.println(name + " quit");
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), !List.of(args).contains("offline"));
		Scanner in = new Scanner(System.in);
		for (String[] w; in.hasNextLine() && !(w = in.nextLine().trim().split(" +"))[0].equals("stop");){
			try {
				if (w[0].equals("login")){
					server.login(w[1], w[2], Arrays.copyOfRange(w, 3, w.length));
				} else {
					server.quit(w[0].equals("quit") ? w[1] : null);
				}
			} catch (Exception e){
				System.out.println("usage: login NAME IP [PERMISSION...] | quit NAME | stop");
			}
		}
		for (String name : new ArrayList<>(server.players.keySet())){
			server.quit(name);
		}
	}
}
