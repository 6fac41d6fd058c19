/*
 * Tracks which players have each config-defined custom toggle switched on, and runs that toggle's
 * configured commands for them. GUIListener calls toggle for any toggle type it does not
 * recognise. toggle flips the player's membership in the list for that toggle, sends a chat
 * message, and then calls runOn or runOff. Those methods read "toggles.<name>.toggle" from the
 * config and dispatch the embedded command as the player. GUI reads the enabled map to show ON or
 * OFF in item lore.
 */
package com.melvirix.bukkit.ToggleItLite;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Custom {
	private ToggleIt plugin;
	
	public Custom(ToggleIt plugin) {
		this.plugin = plugin;
	}
	/**
	 * Maps each toggle name to the players who currently have it on. A key is created on the first
	 * toggle and stays even after its list becomes empty.
	 */
	HashMap<String, ArrayList<Player>> enabled = new HashMap<String, ArrayList<Player>>();
	public void toggle(Player p, String toggleName) {
		// Removes every occurrence of "Toggle" from the name, so the stripped name is the key for
		// both the map and the config path, while the chat message shows the name as passed in.
		String toggle = toggleName.replace("Toggle", "");
		ArrayList<Player> tempList = new ArrayList<Player>();
		if(!enabled.containsKey(toggle)) {
			tempList.add(p);
			enabled.put(toggle, tempList);
			p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
			runOn(p, toggle);
			return;
		} else if(!enabled.get(toggle).contains(p)) {
			tempList = enabled.get(toggle);
			tempList.add(p);
			enabled.put(toggle, tempList);
			p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
			runOn(p, toggle);
			return;
		} else {
			tempList = enabled.get(toggle);
			tempList.remove(p);
			enabled.put(toggle, tempList);
			p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
			runOff(p, toggle);
			return;
		}
	}
	public void runOn(Player p, String toggle) {
		String toggleCommand = plugin.config.getString("toggles." + toggle + ".toggle");
		if(!toggleCommand.contains("cmd(on:")) {
			return;
		}
		// Strips the on-prefix and every slash, then keeps the text up to the first quote. For
		// example, cmd(on:"/fly on" off:"/fly off") becomes fly on" off:"fly off"), and the
		// command sent is "fly on".
		String commandChange = toggleCommand.replace("cmd(on:\"", "").replace("/", "");
		// If no quote follows, characterAt stays 0 and the substring is empty.
		int characterAt = 0;
		for(int i=0; i<commandChange.length(); i++) {
			if(commandChange.charAt(i) == '"') {
				characterAt = i;
				break;
			}
		}
		String command = commandChange.substring(0, characterAt);
		plugin.getServer().dispatchCommand(p, command);
		return;
	}
	public void runOff(Player p, String toggle) {
		String toggleCommand = plugin.config.getString("toggles." + toggle + ".toggle");
		if(!toggleCommand.contains("off:\"/")) {
			return;
		}
		// Splits at the off-prefix and takes the text after it up to the next quote. For the
		// example above, the segment is fly off") and the command sent is "fly off".
		String [] command = toggleCommand.split("off:\"/", toggleCommand.length());
		plugin.getServer().dispatchCommand(p, command[1].split("\"")[0]);
		return;
	}
}
