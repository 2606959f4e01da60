package it.dany788.antibot.core;

import it.dany788.antibot.listener.ConnectionListener;
import it.dany788.antibot.main.HMain;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * <p>
 * The core of the AntiBot plugin
 * This class do these things:
 * <p>
 * - Check the players that joined every 3 seconds
 * - If they are more than MAX_PLAYERS, start the attack mode
 * - Deactivate the attack mode after 4000 ticks
 * <p>
 * If the server is under attack:
 * <p>
 * - Only allow the hosts who have finished the ping section to join.
 */

public class AttackCore {

    public static Integer taskId = null; // Store the Task ID of the repeating join check
    public static ArrayList<Player> pendingPlayers = new ArrayList<>(); // Store the players that joined since the last check
    public static boolean underAttack = false; // When true, the bot under attack notice will be sent to the player

    /**
     * Reset the stored data and start the join check task
     */

    public AttackCore() {
        // Clearing these maps means a verified host must redo the pings in the next attack.
        pendingPlayers.clear();
        ConnectionListener.remainingPings.clear();
        ConnectionListener.verifiedHosts.clear();
        HMain.logger.info("Starting core...");
        // A period of 60 ticks runs the check every 3 seconds at 20 ticks per second, starting
        // immediately.
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(HMain.instance, new AttackCheckTask(this), 0, 60);
    }

    /**
     * Enable the attack mode and schedule its end
     */

    final void enableAttackMode() {
        underAttack = true;
        // 4000 ticks, about 200 seconds at 20 ticks per second, before AttackEndTask ends attack
        // mode.
        Bukkit.getScheduler().scheduleSyncDelayedTask(HMain.instance, new AttackEndTask(this), 4000);
    }
}
