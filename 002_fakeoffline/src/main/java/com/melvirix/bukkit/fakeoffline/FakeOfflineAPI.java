/*
 * Lets other plugins drive the loaded FakeOffline instance without commands; each call forwards to
 * the plugin with the console as sender, so confirmation messages go to the console.
 */
package com.melvirix.bukkit.fakeoffline;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FakeOfflineAPI {

	private FakeOffline plugin;
	
	public FakeOfflineAPI() {
		// getPlugin looks up the running instance, so this must be constructed after FakeOffline
		// has loaded.
		plugin = FakeOffline.getPlugin(FakeOffline.class);
	}
	
	public void toggle() {
		plugin.toggle(Bukkit.getConsoleSender());
	}
	
	public void online() {
		plugin.online(Bukkit.getConsoleSender());
	}
	
	public void offline() {
		plugin.offline(Bukkit.getConsoleSender());
	}
	
	public void onlineForPlayer(Player player) {
		plugin.onlinePlayer(Bukkit.getConsoleSender(), player.getName());
	}
	
	public void offlineForPlayer(Player player) {
		plugin.offlinePlayer(Bukkit.getConsoleSender(), player);
	}
}
