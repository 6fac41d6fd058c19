// Stand-in for the Bukkit API (not the real one): the kinds of entity; the console only plays players.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Only PLAYER here; Bukkit lists every entity type.
     */
    PLAYER
}
