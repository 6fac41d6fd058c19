/*
 * Protects chosen players from damage caused by the wither effect. Players who turn the protection
 * on via toggle are kept in the public enabled list, and each toggle call tells them the result.
 * onWitherDamage checks every entity damage event and cancels it only for a listed player whose
 * damage cause is WITHER.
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
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class WitherEffectDamage implements Listener
{
    ////////////////////////////////////////////////
    //Constructor...
    ////////////////////////////////////////////////
    private ToggleIt plugin;
    public WitherEffectDamage(ToggleIt plugin)
    {
        this.plugin = plugin;
    }

    ////////////////////////////////////////////////
    //Prepare items...
    ////////////////////////////////////////////////
    public List<Player> enabled = new ArrayList<Player>();

    ////////////////////////////////////////////////
    //Toggle the feature...
    ////////////////////////////////////////////////
    public void toggle(Player p, String toggleName)
    {
        // A player already in the list is removed and told OFF, and the early return stops them
        // from being added back. Any other player is added and told ON.
        if(enabled.contains(p))
        {
            enabled.remove(p);
            p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
            return;
        }
        
        enabled.add(p);
        p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
    }

    ////////////////////////////////////////////////
    //Check when the player takes damage...
    ////////////////////////////////////////////////
    @EventHandler
    public void onWitherDamage(EntityDamageEvent e)
    {
        // The type check guards the cast below, so damage to any non-player entity is ignored.
        if(!e.getEntity().getType().equals(EntityType.PLAYER))
        {
            return;
        }
        
        // Only damage with the WITHER cause is cancelled, so other damage types still apply to
        // listed players.
        if(!e.getCause().equals(DamageCause.WITHER))
        {
            return;
        }
        
        Player p = (Player) e.getEntity();
        if(enabled.contains(p))
        {
            // The event is cancelled only for players in the list; everyone else still takes
            // wither damage.
            e.setCancelled(true);
        }
    }
}
