// Stand-in for the Minecraft server's console (not the real one): loads the plug-in jars named on the command
// line, then plays the players' part, one action a line from standard input, and prints what they would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private static final String USAGE = "Actions: join NAME ADDRESS [op | PERM,PERM...] | quit NAME | run NAME|console COMMAND [ARGS...]"
            + " | look NAME | click NAME SLOT | damage NAME CAUSE | hunger NAME | ping ADDRESS | stop";

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String jar : args) {
            server.load(new File(jar));
        }
        run(server, new BufferedReader(new InputStreamReader(System.in)));
        server.stop();
    }

    /** Plays the actions until "stop" or the end of the input. */
    public static void run(Server server, BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!act(server, line.trim().split(" +"))) {
                    System.out.println(USAGE);
                }
            } catch (UnknownHostException e) {
                System.out.println(USAGE);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private static boolean act(Server server, String[] words) throws UnknownHostException {
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        switch (words[0] + " " + words.length) {
            case "join 3":
            case "join 4":
                boolean op = words.length == 4 && words[3].equals("op");
                List<String> permissions = words.length == 4 && !op ? Arrays.asList(words[3].toLowerCase().split(",")) : List.of();
                server.join(words[1], new InetSocketAddress(InetAddress.getByName(words[2]), 25565), op, permissions);
                return true;
            case "ping 2":
                ServerListPingEvent ping = new ServerListPingEvent(InetAddress.getByName(words[1]), server.motd);
                server.getPluginManager().callEvent(ping);
                System.out.println(ping.getMotd() == null ? "no answer: the server looks offline" : "MOTD: " + ping.getMotd());
                return true;
            default:
                break;
        }
        if (words[0].equals("run") && words.length > 2) {
            CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player;
            if (sender != null) {
                server.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            }
            return sender != null;
        }
        if (player == null) {
            return false;
        }
        switch (words[0] + " " + words.length) {
            case "quit 2":
                server.quit(player);
                return true;
            case "look 2":
                look(server, player);
                return true;
            case "click 3":
                return words[2].matches("\\d+") && call(server, new InventoryClickEvent(player, Integer.parseInt(words[2])));
            case "damage 3":
                for (DamageCause cause : DamageCause.values()) {
                    if (cause.name().equalsIgnoreCase(words[2])) {
                        return call(server, new EntityDamageEvent(player, cause));
                    }
                }
                return false;
            case "hunger 2":
                return call(server, new FoodLevelChangeEvent(player));
            default:
                return false;
        }
    }

    private static boolean call(Server server, Event event) {
        server.getPluginManager().callEvent(event);
        // isCancelled is asked of every event because this stub's Event holds a cancelled flag
        // itself; in Bukkit only events that implement Cancellable have one, and the base Event
        // has no such method.
        System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return true;
    }

    private static void look(Server server, Player player) {
        Inventory view = player.getOpenInventory();
        System.out.println(player.getName() + " sees \"" + view.getTitle() + "\"");
        for (int slot = 0; slot < view.getSize(); slot++) {
            if (view.getItem(slot) != null) {
                ItemMeta meta = view.getItem(slot).getItemMeta();
                System.out.println("  slot " + slot + ": " + view.getItem(slot).getType() + " " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
        System.out.println("  may fly: " + player.allowFlight + ", flying: " + player.flying);
        System.out.println("  effects: " + player.effects.values());
        List<String> blind = new ArrayList<>();
        for (Player other : server.getOnlinePlayers()) {
            if (other.hidden.contains(player)) {
                blind.add(other.getName());
            }
        }
        System.out.println("  hidden from: " + blind);
    }
}
