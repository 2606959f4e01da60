/*
 * Feeds join counting and runs the ping challenge used during attack mode. Each join goes into
 * AttackCore's pending list for the periodic check. While underAttack is set, a login records its
 * host with three pings owed and is kicked unless the host is verified, and server list pings from
 * that host count down and then mark it verified.
 */
package it.dany788.antibot.listener;

import it.dany788.antibot.core.AttackCore;
import it.dany788.antibot.main.HMain;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;

/**
 *
 * This class handles the connection events
 *
 */

public class ConnectionListener implements Listener {

    public static ConcurrentHashMap<String, Integer> remainingPings = new ConcurrentHashMap<>(); //Store the remaining server list refreshes before allowing the connection
    public static ConcurrentHashMap<String, Boolean> verifiedHosts = new ConcurrentHashMap<>(); //Store the hosts that completed the refreshes

    /**
     * Store the players that are joining
     * @param event PlayerJoinEvent
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        p.sendMessage("§6§lThis server uses AntiBot v " + HMain.getPluginVersion() + " by Rolfen!");
        // AttackCheckTask counts this list on its next run and then clears it.
        AttackCore.pendingPlayers.add(p);
    }

    /**
     * Handle the login events
     * @param event PlayerLoginEvent
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
        try {
            if (AttackCore.underAttack) {
                // Every login attempt during an attack resets the host's counter to 3, so pings
                // made before that attempt no longer count.
                remainingPings.put(event.getAddress().getHostAddress(), 3);
                event.setKickMessage("§c§lAntiBot Security Notice! \n §6§lWe are under bot attack. To join refresh your server list SLOWLY 4 times!");
                event.disallow(PlayerLoginEvent.Result.KICK_OTHER, event.getKickMessage());

                // For a host with no entry, get returns null; unboxing it throws, and the empty
                // catch leaves the disallow in place.
                if (verifiedHosts.get(event.getAddress().getHostAddress())) {
                    event.allow();
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Handle the server list pings
     * @param event ServerListPingEvent
     */

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onServerListPing(ServerListPingEvent event) {
        try {
            if (AttackCore.underAttack) {
                // For one host, the login sets 3, and pings one to three take it to 2, 1 and 0.
                // The fourth ping finds 0 and marks the host verified, matching the four refreshes
                // the kick message asks for.
                if (remainingPings.get(event.getAddress().getHostAddress()) != null && remainingPings.get(event.getAddress().getHostAddress()) > 0) {
                    remainingPings.computeIfPresent(event.getAddress().getHostAddress(), (host, pings) -> pings - 1);
                } else if (remainingPings.get(event.getAddress().getHostAddress()) != null && remainingPings.get(event.getAddress().getHostAddress()) < 1) {
                    verifiedHosts.put(event.getAddress().getHostAddress(), true);
                }
            }
        } catch (Exception ignored) {}
    }
}
