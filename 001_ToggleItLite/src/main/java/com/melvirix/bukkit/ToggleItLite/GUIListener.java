/*
 * Handles clicks in the toggle menu. It cancels the click, finds the clicked raw slot in
 * GUI.slots, and runs either a toggle or an action-item command. A toggle is routed by its config
 * type to the matching built-in handler, or to Custom for any other type. The menu is then closed
 * and, unless close-GUI is set, rebuilt so the lore shows the new state.
 */
package com.melvirix.bukkit.ToggleItLite;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {
	private ToggleIt plugin;
	public GUIListener(ToggleIt plugin) {
		this.plugin = plugin;
	}
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		int slot = e.getRawSlot();
		// The title is matched with contains, so any inventory whose title includes the GUI title
		// is treated as the menu.
		if(!p.getOpenInventory().getTitle().contains(plugin.gui.getTitle())) {
			return;
		} else {
			e.setCancelled(true); //Makes sure player did not just click and move item.
			// Raw slots count the top inventory from 0, which matches the keys GUI stores.
			if(plugin.gui.slots.get(slot) == null) {
				return; //Item isn't registered
			} else {
				// The Toggle and Action checks are separate ifs, so a name containing both words
				// runs both branches.
				if(plugin.gui.slots.get(slot).contains("Toggle")) {
					String toggle = plugin.gui.slots.get(slot).replace("Toggle", "");
					// The same permission is checked again at click time, covering slots that
					// still hold entries from an earlier build.
					if(!p.hasPermission("toggleit.use." + toggle)) {
						return; //Player has no access to this toggle
					}
					switch(plugin.config.getString("toggles." + toggle + ".toggle").toLowerCase()) {
						case "fly":
							plugin.fly.toggle(p, toggle);
							break;
						case "vanish":
							plugin.vanish.toggle(p, toggle);
							break;
						case "nightvision":
							plugin.nightVision.toggle(p, toggle);
							break;
						case "godmode":
							plugin.godMode.toggle(p, toggle);
							break;
						case "harmingpotiondamage":
							plugin.harmingPotionDamage.toggle(p, toggle);
							break;
						case "projectiledamage":
							plugin.projectileDamage.toggle(p, toggle);
							break;
						case "lightningdamage":
							plugin.lightningDamage.toggle(p, toggle);
							break;
						case "lavadamage":
							plugin.lavaDamage.toggle(p, toggle);
							break;
						case "withereffectdamage":
							plugin.witherEffectDamage.toggle(p, toggle);
							break;
						case "falldamage":
							plugin.fallDamage.toggle(p, toggle);
							break;
						case "cactusdamage":
							plugin.cactusDamage.toggle(p, toggle);
							break;
						case "thornsdamage":
							plugin.thornsDamage.toggle(p, toggle);
							break;
						case "voiddamage":
							plugin.voidDamage.toggle(p, toggle);
							break;
						case "explosiondamage":
							plugin.explosionDamage.toggle(p, toggle);
							break;
						case "entityattackdamage":
							plugin.entityAttackDamage.toggle(p, toggle);
							break;
						case "poisondamage":
							plugin.poisonDamage.toggle(p, toggle);
							break;
						case "suffocationdamage":
							plugin.suffocationDamage.toggle(p, toggle);
							break;
						case "firedamage":
							plugin.fireDamage.toggle(p, toggle);
							break;
						case "drowningdamage":
							plugin.drowningDamage.toggle(p, toggle);
							break;
						case "starvationdamage":
							plugin.starvationDamage.toggle(p, toggle);
							break;
						case "starvation":
							plugin.starvation.toggle(p, toggle);
							break;
						case "fallingblockdamage":
							plugin.fallingBlockDamage.toggle(p, toggle);
							break;
						default:
							// Any type not listed above is treated as a custom toggle, identified
							// by its config name.
							plugin.custom.toggle(p, toggle);
							break;
					}
					if(plugin.config.getBoolean("toggles." + toggle + ".close-GUI")) {
						p.closeInventory();
					} else {
						// Closing and recreating the menu rebuilds the lore so that {STATE}
						// reflects the toggle just changed.
						p.closeInventory();
						plugin.gui.create(p);
					}
				}
				if(plugin.gui.slots.get(slot).contains("Action")) {
					String action = plugin.gui.slots.get(slot).replace("Action", "");
					try {
						// Strips the wrapper, so cmd("/spawn") becomes "spawn". If the action key
						// is missing, replace throws a NullPointerException that is caught, and
						// nothing is dispatched.
						String command = plugin.config.getString("action-items." + action + ".action").replace("cmd(\"/" , "").replace("\")", "");
						plugin.getServer().dispatchCommand(p, command);
					} catch(NullPointerException npe) {
						//No action
					}
					// Unlike toggles, an action leaves the menu open unless close-GUI is true.
					if(plugin.config.getBoolean("action-items." + action + ".close-GUI")) {
						p.closeInventory();
					}
				}
			}
		}
	}
}
