// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import java.net.InetAddress;

public class PlayerLoginEvent {

    /**
     * Has two of Bukkit's five results; KICK_FULL, KICK_BANNED and KICK_WHITELIST are absent.
     */
    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private final InetAddress address;
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public PlayerLoginEvent(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddress() {
        return address;
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void setKickMessage(String kickMessage) {
        this.kickMessage = kickMessage;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }

    public void allow() {
        result = Result.ALLOWED;
    }
}
