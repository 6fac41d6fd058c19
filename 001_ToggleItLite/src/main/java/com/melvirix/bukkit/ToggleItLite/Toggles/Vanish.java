/*
 * Hides or shows a player to everyone online using Bukkit's per-viewer hidePlayer and showPlayer,
 * and tracks who is hidden in the public enabled list. Unlike the damage toggles, it handles no
 * events, so the visibility change happens only inside toggle and covers only the players online
 * at that moment.
 */
package com.melvirix.bukkit.ToggleItLite.Toggles;

import com.melvirix.bukkit.ToggleItLite.ToggleIt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Vanish
{
    ////////////////////////////////////////////////
    //Notes:
    ////////////////////////////////////////////////
    //No events
    ////////////////////////////////////////////////
    //Constructor...
    ////////////////////////////////////////////////
    private ToggleIt plugin;
    public Vanish(ToggleIt plugin)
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
        // Being in the list means the player is currently vanished, so this branch makes them
        // visible again.
        if(enabled.contains(p))
        {
            enabled.remove(p);

            //Make the player visible to all players...
            for(Player player : plugin.getServer().getOnlinePlayers())
            {
                // Visibility is set per viewer, so each online player, p included, gets its own
                // showPlayer call.
                player.showPlayer(p);
            }

            //Alert the toggled player...
            p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
            return;
        }
        
        enabled.add(p);

        //Hide the player from all online players...
        for(Player player : plugin.getServer().getOnlinePlayers())
        {
            // The mirror of the loop above: each player online now stops seeing p.
            player.hidePlayer(p);
        }

        //Alert the toggled player...
        p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
    }
}
