/*
 * Runs every 60 ticks and compares the joins collected since its last run against MAX_PLAYERS.
 * Over the limit, it kicks those joiners, announces the attack, stops repeating and switches to
 * attack mode. Either way, the join list is emptied, so each run counts one window.
 */
package it.dany788.antibot.core;

import it.dany788.antibot.main.HMain;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
* This task will check the connections and enable attack mode when too many players join
*/

class AttackCheckTask implements Runnable {

    final AttackCore core;

    AttackCheckTask(AttackCore c) {
        this.core = c;
    }

    @Override
    public void run() {
        // The comparison is strictly greater: with MAX_PLAYERS 7, seven joins pass and eight
        // trigger attack mode.
        if (AttackCore.pendingPlayers.size() > HMain.config.getInt("MAX_PLAYERS")) {
            for (Player p : AttackCore.pendingPlayers) {
                p.kickPlayer("§cWe are under bot attack, please relog!");
            }

            Bukkit.broadcastMessage("§c§l" + HMain.messages.getString("ANTIBOT_ON"));
            // No further checks run until AttackEndTask builds a new AttackCore, which schedules a
            // fresh task.
            Bukkit.getScheduler().cancelTask(AttackCore.taskId);

            core.enableAttackMode();
            AttackCore.pendingPlayers.clear();

            for (Player p : Bukkit.getOnlinePlayers()) {
                try {
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 1f, 1f);
                } catch (Exception ex) {
                    HMain.logger.warning("This sound cannot be played because you are using a Spigot version under 1.10");
                }
            }
        }
        AttackCore.pendingPlayers.clear();
    }
}
