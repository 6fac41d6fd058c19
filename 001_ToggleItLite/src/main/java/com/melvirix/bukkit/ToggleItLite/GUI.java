/*
 * Builds and opens a chest-style menu for a player from the "toggles" and "action-items" sections
 * of the plugin config. create first reconciles two mutually exclusive gui flags and collects the
 * top-level names of each section. It then checks that every configured item material can be
 * built, and stops with a chat message and log entries at the first failure. Next it places one
 * item per toggle, with lore whose {STATE} placeholder shows whether the player is in the matching
 * handler's enabled set, and one item per action. Each placed item's 0-based slot goes into the
 * slots map, which GUIListener reads on clicks to find what was pressed.
 */
package com.melvirix.bukkit.ToggleItLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI {
	private ToggleIt plugin;
	public GUI(ToggleIt plugin) {
		this.plugin = plugin;
	}
	/**
	 * GUIListener checks whether the open inventory's title contains this same string, so changing
	 * it here changes which menus clicks are handled for.
	 */
	public String getTitle() {
		return ChatColor.BLUE + "Toggle GUI";
	}
	/**
	 * Maps a 0-based inventory slot to a config name plus the suffix "Toggle" or "Action", for
	 * example 4 -> "flyToggle". create only adds or overwrites entries and never removes entries
	 * from earlier calls, and the one map serves every player.
	 */
	HashMap<Integer, String> slots = new HashMap<Integer, String>();
	public void create(Player p) {
		int size = plugin.config.getInt("gui.size");
		boolean clearSlot = plugin.config.getBoolean("gui.clear-slot");
		boolean changeItem = plugin.config.getBoolean("gui.change-item.enabled");
		// The two flags must differ. When they are equal, both are set in the loaded config object
		// and in the local variables so that clear-slot wins. Afterwards exactly one of them is
		// true.
		if(clearSlot == changeItem) {
			plugin.getLogger().warning("Detected errors in config.yml!");
			plugin.getLogger().warning(" ");
			plugin.getLogger().warning("gui.clear-slot = " + clearSlot);
			plugin.getLogger().warning("gui.change-item.enabled = " + changeItem);
			plugin.getLogger().warning("These fields cannot be the same!");
			plugin.getLogger().warning(" ");
			plugin.getLogger().warning("Fixing errors...");
			plugin.getLogger().warning("");
			plugin.getLogger().warning("Errors fixed:");
			plugin.getLogger().warning("gui.clear-slot set to true");
			plugin.getLogger().warning("gui.change-item.enabled set to false");
			plugin.config.set("gui.clear-slot", true);
			plugin.config.set("gui.change-item.enabled", false);
			clearSlot = true;
			changeItem = false;
		}
		// getKeys(true) returns nested paths as well, such as "fly", "fly.item" and "fly.slot".
		// The loop below drops every key that contains a dot, leaving only the toggle names.
		Set<String> togglesSet = plugin.config.getConfigurationSection("toggles").getKeys(true);
		int togglesAmount = togglesSet.size();
		ArrayList<String> toggles = new ArrayList<String>(togglesSet);
		for(int i=0; i<togglesAmount; i++) {
			if(toggles.get(i).contains(".")) {
				toggles.remove(i);
				togglesAmount--;
				// Stepping i back after a removal re-checks the element that has just shifted into
				// position i.
				i--;
			}
		}
		int i = 0;
		// Builds a throwaway stack for every toggle before anything is placed. A missing item key
		// makes toUpperCase throw a NullPointerException, which is logged, and the menu is not
		// opened at all.
		while(i < toggles.size()) {
			try {
				new ItemStack(Material.getMaterial(plugin.config.getString("toggles." + toggles.get(i) + ".item").toUpperCase()), 1);
				i++;
			} catch(NullPointerException npe) {
				plugin.getLogger().warning("Error getting material of " + toggles.get(i) + ":");
				plugin.getLogger().warning(plugin.config.getString("toggles." + toggles.get(i) + ".item") + " is not an item!");
				p.sendMessage(ChatColor.RED + "Something went wrong. The problem and solution has been logged in the server log. Please ask an administrator to check the log.");
				return;
			}
		}
		// Collects and filters the action-item names the same way as the toggle names above.
		Set<String> actionsSet = plugin.config.getConfigurationSection("action-items").getKeys(true);
		int actionsAmount = actionsSet.size();
		ArrayList<String> actions = new ArrayList<String>(actionsSet);
		for(int o=0; o<actionsAmount; o++) {
			if(actions.get(o).contains(".")) {
				actions.remove(o);
				actionsAmount--;
				o--;
			}
		}
		int a = 0;
		// Validates the action materials with the same build-and-catch check, also stopping at the
		// first failure.
		while(a < actions.size()) {
			try {
				new ItemStack(Material.getMaterial(plugin.config.getString("action-items." + actions.get(a) + ".item").toUpperCase()), 1);
				a++;
			} catch(NullPointerException npe) {
				plugin.getLogger().warning("Error getting material of " + actions.get(a) + ":");
				plugin.getLogger().warning(plugin.config.getString("action-items." + actions.get(a) + ".item") + " is not an item!");
				p.sendMessage(ChatColor.RED + "Something went wrong. The problem and solution has been logged in the server log. Please ask an administrator to check the log.");
				return;
			}
		}
		// The size comes straight from gui.size. Bukkit expects a multiple of 9 for a chest
		// inventory of this kind.
		Inventory inv = Bukkit.createInventory(null, size, getTitle());
		for(int y=0; y<toggles.size(); y++) {
			// A player lacking toggleit.use.<name> gets either an empty slot or the change-item
			// placeholder. Because exactly one flag is true, the code below runs only for
			// permitted toggles.
			if(!p.hasPermission("toggleit.use." + toggles.get(y))) {
				if(clearSlot) {
					continue;
				} else if(changeItem) {
					ItemStack tempChangeItem = new ItemStack(Material.getMaterial(plugin.config.getString("gui.change-item.item")), 1);
					// Config slots are 1-based, so slot 1 becomes index 0. The placeholder is not
					// added to slots.
					inv.setItem(plugin.config.getInt("toggles." + toggles.get(y) + ".slot")-1, tempChangeItem);
					continue;
				}
			}
			ItemStack newToggle = new ItemStack(Material.getMaterial(plugin.config.getString("toggles." + toggles.get(y) + ".item").toUpperCase()), 1);
			ItemMeta newToggleMeta = newToggle.getItemMeta();
			newToggleMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.config.getString("toggles." + toggles.get(y) + ".item-name")));
			List<String> newToggleLore = plugin.config.getStringList("toggles." + toggles.get(y) + ".item-lore");
			for(int r=0; r<newToggleLore.size(); r++) {
				String state = "{STATE}";
				// The state is worked out again for each lore line from the toggle's type, which
				// is matched case-insensitively against the built-in handlers.
				switch(plugin.config.getString("toggles." + toggles.get(y) + ".toggle").toLowerCase()) {
					case "fly":
						if(plugin.fly.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "vanish":
						if(plugin.vanish.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "nightvision":
						if(plugin.nightVision.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "godmode":
						if(plugin.godMode.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "harmingpotiondamage":
						if(plugin.harmingPotionDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "projectiledamage":
						if(plugin.projectileDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "lightningdamage":
						if(plugin.lightningDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "lavadamage":
						if(plugin.lavaDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "withereffectdamage":
						if(plugin.witherEffectDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "falldamage":
						if(plugin.fallDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "cactusdamage":
						if(plugin.cactusDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "thornsdamage":
						if(plugin.thornsDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "voiddamage":
						if(plugin.voidDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "explosiondamage":
						if(plugin.explosionDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "entityattackdamage":
						if(plugin.entityAttackDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "poisondamage":
						if(plugin.poisonDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "suffocationdamage":
						if(plugin.suffocationDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "firedamage":
						if(plugin.fireDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "drowningdamage":
						if(plugin.drowningDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "starvationdamage":
						if(plugin.starvationDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "starvation":
						if(plugin.starvation.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					case "fallingblockdamage":
						if(plugin.fallingBlockDamage.enabled.contains(p)) {
							state = ChatColor.RED + "ON";
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
					default:
						// Custom toggles use the config name as their key. The listener strips
						// "Toggle" from "jumpToggle" to get "jump", which is the same key Custom
						// stores.
						if(plugin.custom.enabled.containsKey(toggles.get(y))) {
							if(plugin.custom.enabled.get(toggles.get(y)).contains(p)) {
								state = ChatColor.RED + "ON";
							} else {
								state = ChatColor.RED + "OFF";
							}
						} else {
							state = ChatColor.RED + "OFF";
						}
						break;
				}
			// Colour codes are translated first and the placeholder is replaced afterwards. For
			// example, "&7Status: {STATE}" becomes the grey text "Status: " followed by the red
			// text "ON".
			newToggleLore.set(r, ChatColor.translateAlternateColorCodes('&', newToggleLore.get(r)).replace("{STATE}", ChatColor.translateAlternateColorCodes('&', state)));
			}
			newToggleMeta.setLore(newToggleLore);
			newToggle.setItemMeta(newToggleMeta);
			// The suffix lets GUIListener tell toggles from actions. A toggle at config slot 5
			// records 4 -> "flyToggle".
			slots.put(plugin.config.getInt("toggles." + toggles.get(y) + ".slot")-1, toggles.get(y) + "Toggle");
			inv.setItem(plugin.config.getInt("toggles." + toggles.get(y) + ".slot")-1, newToggle);
		}
		// Action items are placed for every player, with no permission check. An action that
		// shares a slot with a toggle replaces both the item and the slots entry.
		for(int s=0; s<actions.size(); s++) {
			ItemStack newAction = new ItemStack(Material.getMaterial(plugin.config.getString("action-items." + actions.get(s) + ".item").toUpperCase()), 1);
			ItemMeta newActionMeta = newAction.getItemMeta();
			newActionMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.config.getString("action-items." + actions.get(s) + ".item-name")));
			List<String> newActionLore = plugin.config.getStringList("action-items." + actions.get(s) + ".item-lore");
			for(int e=0; e<newActionLore.size(); e++) {
				newActionLore.set(e, ChatColor.translateAlternateColorCodes('&', newActionLore.get(e)));
			}
			newActionMeta.setLore(newActionLore);
			newAction.setItemMeta(newActionMeta);
			// This records, for example, 8 -> "spawnAction" for an action configured at slot 9.
			slots.put(plugin.config.getInt("action-items." + actions.get(s) + ".slot")-1, actions.get(s) + "Action");
			inv.setItem(plugin.config.getInt("action-items." + actions.get(s) + ".slot")-1, newAction);
		}
		// The inventory is opened only after every item is placed. The early returns above leave
		// the player with no menu.
		p.openInventory(inv);
	}
}
