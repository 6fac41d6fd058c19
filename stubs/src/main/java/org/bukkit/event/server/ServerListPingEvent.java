// Stand-in for the Bukkit API (not the real one): a client at some address asks for the server-list entry.
// A null MOTD means the server does not answer.
package org.bukkit.event.server;

import java.net.InetAddress;

import org.bukkit.event.Event;

/**
 * No player counts, unlike Bukkit's event.
 */
public class ServerListPingEvent extends Event {
    private final InetAddress address;
    private String motd;

    public ServerListPingEvent(InetAddress address, String motd) {
        this.address = address;
        this.motd = motd;
    }

    public InetAddress getAddress() {
        return address;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }
}
