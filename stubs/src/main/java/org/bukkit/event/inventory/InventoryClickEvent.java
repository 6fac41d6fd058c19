// Stand-in for the Bukkit API (not the real one): a player clicks a slot of the view they have open. The view's
// raw slots number the open inventory's slots first, then the slots of the player's own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Clicker and slot only, unlike Bukkit's.
 */
public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final int rawSlot;

    public InventoryClickEvent(Player whoClicked, int rawSlot) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
