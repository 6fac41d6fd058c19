/*
 * Gives players a toggled immunity to damage: toggle removes a player already in the shared
 * enabled list or adds one who is absent, and tells them the given toggle name with OFF or ON.
 * onDamage then cancels each damage event whose entity is a player in that list.
 */
package com.melvirix.bukkit.ToggleItLite.Toggles;

import com.melvirix.bukkit.ToggleItLite.ToggleIt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class GodMode implements Listener {
    private ToggleIt plugin;

    public GodMode(ToggleIt plugin) {
        this.plugin = plugin;
    }

    public List<Player> enabled = new ArrayList<Player>();

    public void toggle(Player p, String toggleName) {
        if (enabled.contains(p)) {
            enabled.remove(p);
            p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
            return;
        }
        enabled.add(p);
        p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        // Checking the entity type first keeps the Player cast below from failing when a mob or
        // another non-player entity is damaged.
        if (!e.getEntity().getType().equals(EntityType.PLAYER))
            return;
        Player p = (Player) e.getEntity();
        if (enabled.contains(p))
            e.setCancelled(true);
    }
}
