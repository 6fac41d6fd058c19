// Stand-in for the Bukkit API (not the real one): a player, with the state that the console's look action shows.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private final Inventory crafting = new Inventory(5, "Crafting");
    public InetSocketAddress address;
    public boolean op;
    public Set<String> permissions = new HashSet<>();
    public Inventory view;
    public boolean allowFlight;
    public boolean flying;
    public final Set<Player> hidden = new LinkedHashSet<>();
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op passes every check here, while Bukkit refuses an op a permission registered with a
        // false default.
        return op || permissions.contains(permission.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    public void openInventory(Inventory inventory) {
        view = inventory;
    }

    public void closeInventory() {
        view = null;
    }

    public Inventory getOpenInventory() {
        // Gives an Inventory, falling back to the five-slot crafting one, where Bukkit gives an
        // InventoryView.
        return view != null ? view : crafting;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    public void setFlying(boolean value) {
        flying = value;
    }

    public void hidePlayer(Player player) {
        if (player != this) {
            hidden.add(player);
        }
    }

    public void showPlayer(Player player) {
        hidden.remove(player);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public void kickPlayer(String message) {
        System.out.println(name + " was kicked: " + message);
        server.quit(this);
    }
}
