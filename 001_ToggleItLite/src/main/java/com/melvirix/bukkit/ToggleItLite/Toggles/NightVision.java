/*
 * Gives or removes a night vision potion effect as a player toggles it. The enabled list tracks
 * who has it on. A quit handler clears both the list entry and the effect, so a returning player
 * starts with the toggle off.
 */
package com.melvirix.bukkit.ToggleItLite.Toggles;

import com.melvirix.bukkit.ToggleItLite.ToggleIt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NightVision implements Listener {
    private ToggleIt plugin;

    public NightVision(ToggleIt plugin) {
        this.plugin = plugin;
    }

    public List<Player> enabled = new ArrayList<Player>();

    public void toggle(Player p, String toggleName) {
        if (enabled.contains(p)) {
            enabled.remove(p);
            // The effect is removed along with the list entry, so the list and the player's
            // effects stay in step.
            p.removePotionEffect(PotionEffectType.NIGHT_VISION);
            p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.RED + "OFF");
            return;
        }
        enabled.add(p);
        // The duration is Integer.MAX_VALUE ticks, 2,147,483,647, which is about 107 million
        // seconds at 20 ticks a second. Amplifier 1 means level II.
        p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 1));
        p.sendMessage(ChatColor.GRAY + toggleName + " toggled " + ChatColor.GREEN + "ON");
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        // On quit the player is dropped and the effect stripped, so the next join begins OFF
        // without a leftover effect.
        if (enabled.contains(e.getPlayer())) {
            enabled.remove(e.getPlayer());
            e.getPlayer().removePotionEffect(PotionEffectType.NIGHT_VISION);
        }
    }
}
