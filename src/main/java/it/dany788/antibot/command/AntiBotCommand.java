/*
 * Answers the ab command for players only: the console gets a refusal, a bare ab prints the author
 * and plugin version, and anything else is left unhandled.
 */
package it.dany788.antibot.command;

import it.dany788.antibot.main.HMain;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 *
 * Class that handles antibot commands
 *
 */

public class AntiBotCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and command blocks are turned away before any argument check.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cYou can't execute AntiBot commands in console!");
            return true;
        }

        if (label.equalsIgnoreCase("ab") && (args.length < 1)) {
            sender.sendMessage(ChatColor.GRAY + "Author: §aRolfen");
            sender.sendMessage(ChatColor.GRAY + "Version: §a" + HMain.getPluginVersion());
            sender.sendMessage("§eThere aren't any commands yet!");
            return true;
        }

        // Returning false makes Bukkit show the command's usage text to the sender.
        return false;
    }
}
