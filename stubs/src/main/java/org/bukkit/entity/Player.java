// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void kickPlayer(String message) {
        Bukkit.getOnlinePlayers().remove(this);
        out.println("[" + name + "] kicked: " + message);
    }

    /**
     * Ignores location, volume and pitch, unlike Bukkit, which plays the sound to the player
     * there.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[" + name + "] sound: " + sound);
    }

    public Location getLocation() {
        return new Location();
    }
}
