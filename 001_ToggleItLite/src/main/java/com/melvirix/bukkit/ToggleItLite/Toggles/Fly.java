/*
 * Grants or removes flight when a player toggles it. No event handling is involved. The enabled
 * list only records who currently has flight on through this toggle.
 */
package com.melvirix.bukkit.ToggleItLite.Toggles;

import com.melvirix.bukkit.ToggleItLite.ToggleIt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Fly {
    private ToggleIt plugin;

    public Fly(ToggleIt plugin) {
        this.plugin = plugin;
    }

    public List<Player> enabled = new ArrayList<Player>();

    public void toggle(Player p, String toggleName) {
        if (enabled.contains(p)) {
            enabled.remove(p);
            p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
            // Turning off clears both flags, so the player stops flying at once and cannot
            // restart.
            p.setAllowFlight(false);
            p.setFlying(false);
            return;
        }
        enabled.add(p);
        p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
        // Flight is allowed before setFlying(true), because Bukkit rejects setFlying(true) for a
        // player whose allow-flight is false.
        p.setAllowFlight(true);
        p.setFlying(true);
    }
}
