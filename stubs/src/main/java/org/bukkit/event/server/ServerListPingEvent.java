// Stand-in for the Bukkit API.
package org.bukkit.event.server;

import java.net.InetAddress;

/**
 * Carries only the address; Bukkit's event also holds the MOTD and player counts.
 */
public class ServerListPingEvent {

    private final InetAddress address;

    public ServerListPingEvent(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddress() {
        return address;
    }
}
