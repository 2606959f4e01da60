/*
 * Runs once, 4000 ticks after attack mode starts. It announces the end, clears underAttack, and
 * builds a new AttackCore, which empties the pending joins, ping counters and verified hosts and
 * restarts the repeating join check.
 */
package it.dany788.antibot.core;

import it.dany788.antibot.main.HMain;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
* This task will disable the attack mode and restart the core
*/

class AttackEndTask implements Runnable {

    final AttackCore core;

    AttackEndTask(AttackCore c) {
        this.core = c;
    }

    @Override
    public void run() {
        Bukkit.broadcastMessage("§a§l" + HMain.messages.getString("ANTIBOT_OFF"));
        AttackCore.underAttack = false;
        new AttackCore();

        for (Player p : Bukkit.getOnlinePlayers()) {
            try {
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
            } catch (Exception ex) {
                HMain.logger.warning("This sound cannot be played because you are using a Spigot version under 1.10");
            }
        }

    }
}
