// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static BukkitScheduler scheduler;
    static PluginManager pluginManager;
    static CommandSender console;
    static final List<Player> players = new ArrayList<>();

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Gives the live mutable list, unlike Bukkit, whose online collection cannot be modified.
     */
    public static List<Player> getOnlinePlayers() {
        return players;
    }

    public static void broadcastMessage(String message) {
        for (Player p : players) {
            p.sendMessage(message);
        }
        console.sendMessage(message);
    }
}
