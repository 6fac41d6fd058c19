// Stand-in for the Bukkit API (not the real one): the potion effects the plug-ins give.
package org.bukkit.potion;

public enum PotionEffectType {
    NIGHT_VISION
}
