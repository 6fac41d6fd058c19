// Stand-in for the Bukkit API (not the real one): the item types that the shipped config.yml files name.
package org.bukkit;

public enum Material {
    FEATHER, GLASS, GOLDEN_CARROT, TOTEM_OF_UNDYING, FERMENTED_SPIDER_EYE, ARROW, BLAZE_ROD, LAVA_BUCKET,
    WITHER_SKELETON_SKULL, LEATHER_BOOTS, CACTUS, ROSE_BUSH, BEDROCK, TNT, IRON_SWORD, SPIDER_EYE, SAND,
    FLINT_AND_STEEL, WATER_BUCKET, ROTTEN_FLESH, COOKED_BEEF, ANVIL, CLOCK, COMPASS, BARRIER;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
