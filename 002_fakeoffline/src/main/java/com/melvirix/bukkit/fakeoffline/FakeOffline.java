/*
 * Makes the server look offline, either to everyone or to listed IP addresses, by setting a null
 * MOTD on server-list pings and kicking joining players. The on/off flag and the address list live
 * in memory and are read by the ping and join handlers, while commands and the API change them
 * through toggle, online, offline, offlinePlayer and onlinePlayer. onEnable must run first, since
 * it builds the address list from the config and picks the starting state. Saving goes through the
 * overridden saveConfig, which always rewrites memory.status from the flag.
 */
package com.melvirix.bukkit.fakeoffline;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class FakeOffline extends JavaPlugin implements Listener {

	/**
	 * True when the server should look offline to everyone; both event handlers read it.
	 */
	private boolean enabled;
	/**
	 * Addresses that see the server as offline even when the global flag is off; it mirrors the
	 * addresses in the offline-for-players config list.
	 */
	private List<InetAddress> offlinePlayers;

	@Override
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		boolean onStart = getConfig().getBoolean("offline-on-start");
		boolean useMemory = getConfig().getBoolean("memory.enable");
		boolean memoryStatus = getConfig().getString("memory.status").equalsIgnoreCase("offline");
		enabled = onStart;
		// offline-on-start wins, and the saved status is restored only when it is false and memory
		// is enabled; for example false, true, "offline" gives enabled true, while false, false
		// gives false.
		if(!onStart && useMemory) {
			enabled = memoryStatus;
		}
		offlinePlayers = new ArrayList<InetAddress>();
		if(getConfig().getStringList("offline-for-players") != null) {
			// entries are stored as "name/address"
			for(String entry : getConfig().getStringList("offline-for-players")) {
				try {
				// Only the part after the first slash is resolved; an entry that fails to resolve
				// is logged and skipped.
				offlinePlayers.add(InetAddress.getByName(entry.split("/")[1]));			
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				catch (NullPointerException e) {
				}
			}
		}
		getConfig().set("memory.status", enabled ? "offline" : "online");
		saveConfig();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission("fakeonline.use")) {
			sender.sendMessage(ChatColor.RED + "No pemmission!");
			return true;
		}
		int length = args.length;
        if(cmd.getName().equalsIgnoreCase("toggleoffline")) { 
        	if(length == 0) {
        		toggle(sender);
        		return true;
        	}
        	invalidSyntax(sender, "/toggleoffline | /toggleonline");
        	return true;
        } else if (cmd.getName().equalsIgnoreCase("online")) {
        	if(length == 0) {
        		online(sender);
        		return true;
        	}
        	invalidSyntax(sender, "/online");
        	return true;
        } else if (cmd.getName().equalsIgnoreCase("offline")) {
        	if(length == 0) {
        		offline(sender);
        		return true;
        	}
        	invalidSyntax(sender, "/offline");
        	return true;
        } else if (cmd.getName().equalsIgnoreCase("offlineplayers")) {
        	// Only the two-argument add or remove forms reach this branch; anything else falls
        	// through to the usage message.
        	if(length == 2 && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))) {
        		try {
        			// getPlayer returns null for a player who is not online. The add path then
        			// throws on p, which is caught below as not found, while the remove path
        			// ignores p and works by name, so players who are not online can still be
        			// removed.
        			Player p = Bukkit.getPlayer(args[1]);
        			if(args[0].equalsIgnoreCase("add")) {
        				offlinePlayer(sender, p);
        				return true;
        			} else {
        				onlinePlayer(sender, args[1]);
        				return true;
        			}	
        		} catch (NullPointerException e) {
        			// player not found
        			sender.sendMessage(ChatColor.RED + "can't find " + args[1] + "!");
        			return true;
        		}
        	}
        	invalidSyntax(sender, "/offlineplayers <add | remove> <player>");
        	return true;
        }
		return false; 
	}
	
	protected void toggle(CommandSender sender) {
		// memory.status is not set here because the saveConfig override writes it from the new
		// flag.
		enabled = !enabled;
		sender.sendMessage(enabled ? ChatColor.GREEN + "The server now appears offline." : ChatColor.GREEN + "The server appears online again.");
		getLogger().info(enabled? sender.getName() + " toggled fake offline mode on." : sender.getName() + " toggled fake offline mode off.");
		saveConfig();
	}
	
	protected void online(CommandSender sender) {
		enabled = false;
		sender.sendMessage(ChatColor.GREEN + "The server now appears online.");
		getConfig().set("memory.status", "online");
		saveConfig();
	}
	
	protected void offline(CommandSender sender) {
		enabled = true;
		sender.sendMessage(ChatColor.GREEN + "The server now appears offline.");
		getConfig().set("memory.status", "offline");
		saveConfig();
	}
	
	protected void onlinePlayer(CommandSender sender, String playerName) {
		// Entries match case-insensitively on the name before the slash, and every match is
		// removed from both the config list and the in-memory addresses. The success message is
		// sent even when nothing matched.
		List<String> currentPlayers = getConfig().getStringList("offline-for-players");
		Iterator<String> iterator = currentPlayers.iterator();
		while(iterator.hasNext()) {
			String next = iterator.next();
			if(next.split("/")[0].equalsIgnoreCase(playerName)) {
				iterator.remove();
				getConfig().set("offline-for-players", currentPlayers);
				try {
				offlinePlayers.remove(InetAddress.getByName(next.split("/")[1]));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				saveConfig();
			}
		}
		sender.sendMessage(ChatColor.GREEN + playerName + " removed from offline players list.");		
	}
	
	@SuppressWarnings("deprecation")
	protected void offlinePlayer(CommandSender sender, Player p) {
		// An address already in memory skips the config write. A new one is stored as the name
		// followed by InetAddress.toString, which puts a slash before the literal address, so
		// onEnable can split it back.
		if(!offlinePlayers.contains(p.getAddress().getAddress())) {
			offlinePlayers.add(p.getAddress().getAddress());
			List<String> currentPlayers = getConfig().getStringList("offline-for-players");
			if(currentPlayers.contains(p.getName() + p.getAddress().getAddress().toString()))
				return;
			currentPlayers.add(p.getName() + p.getAddress().getAddress().toString());
			getConfig().set("offline-for-players", currentPlayers);
			saveConfig();
		}
		sender.sendMessage(ChatColor.GREEN + p.getName() + " added to offline players list.");
	}
	
	private void invalidSyntax(CommandSender sender, String syntax) {
		sender.sendMessage(ChatColor.RED + "Invalid syntax! Use " + syntax);
	}
	
	@EventHandler
	public void onPing(ServerListPingEvent e) {	
		// Applies when the global flag is on or the pinging address is listed; other pings keep
		// their MOTD.
		if((enabled) || (offlinePlayers.contains(e.getAddress()))) {
			e.setMotd(null);
		}
	}
		    
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Holders of fakeonline.bypass are never kicked; others are kicked in global mode or when
		// their address is listed.
		if(!(e.getPlayer().hasPermission("fakeonline.bypass")) && ((enabled) || (offlinePlayers.contains(e.getPlayer().getAddress().getAddress()))))
			e.getPlayer().kickPlayer("Unknown host");
	}
	  
	@Override
	public void saveConfig() {
		// Runs on every save, so the stored status always follows the flag, including after
		// toggle.
		getConfig().set("memory.status", enabled ? "offline" : "online");
		super.saveConfig();
	}
}
