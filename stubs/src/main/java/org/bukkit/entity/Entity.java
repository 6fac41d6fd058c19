// Stand-in for the Bukkit API (not the real one): anything in the world that events happen to.
package org.bukkit.entity;

public interface Entity {
    EntityType getType();
}
