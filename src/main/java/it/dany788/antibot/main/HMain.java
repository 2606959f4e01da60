package it.dany788.antibot.main;

import it.dany788.antibot.command.AntiBotCommand;
import it.dany788.antibot.core.AttackCore;
import it.dany788.antibot.listener.ConnectionListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 *
 * This is the main AntiBot class
 *
 * Here will be registered all the commands, the initializer and the listeners
 *
 */

public class HMain extends JavaPlugin {

    public static final Logger logger = Logger.getLogger("Minecraft");
    public static HMain instance = null;
    public static YamlConfiguration config = null;
    public static YamlConfiguration messages = null;
    public static File configFile = null;
    public static File messagesFile = null;

    /**
     * Executed when the server is loading
     */

    @Override
    public void onLoad() {
        // Must be set before getPluginVersion is called at the end of this method.
        instance = this;
        File dataFolder = getDataFolder();
        if (!dataFolder.exists()) {
            dataFolder.mkdir();
        }
        try {
            configFile = new File(getDataFolder() + File.separator + "config.yml");
            // Loading a missing file gives an empty configuration; it is reloaded below once
            // defaults are written.
            config = YamlConfiguration.loadConfiguration(configFile);
            if (!configFile.exists()) {
                configFile.createNewFile();
                BufferedWriter bw = new BufferedWriter(new FileWriter(configFile));
                bw.write("#Max numbers of players that can join in 3 seconds. After this, the antibot will enable!");
                bw.newLine();
                // Default threshold: more than 7 joins in 3 seconds enables attack mode.
                bw.write("MAX_PLAYERS: 7");
                bw.close();
                config = YamlConfiguration.loadConfiguration(configFile);
            }

            messagesFile = new File(getDataFolder() + File.separator + "messages.yml");
            messages = YamlConfiguration.loadConfiguration(messagesFile);
            if (!messagesFile.exists()) {
                messagesFile.createNewFile();
                BufferedWriter bw = new BufferedWriter(new FileWriter(messagesFile));
                bw.write("#The message that will be displayed when the server will be under attack!");
                bw.newLine();
                bw.write("ANTIBOT_ON: We are under bot attack! Sorry for the inconvenience!");
                bw.newLine();
                bw.write("#The message that will be displayed when the server will not be longer under attack!");
                bw.newLine();
                bw.write("ANTIBOT_OFF: The attack seems to be terminated.");
                bw.close();
                messages = YamlConfiguration.loadConfiguration(messagesFile);
            }
        } catch (IOException ex) {
            // If writing fails, config can stay empty, so getInt("MAX_PLAYERS") returns 0 and any
            // join in a window triggers attack mode.
            ex.printStackTrace();
        }

        logger.info("Loading AntiBot by Rolfen v. " + getPluginVersion());
    }

    /**
     * Executed when the server is enabling the plugins
     */

    @Override
    public void onEnable() {
        instance = this;

        // "ab" must be declared in plugin.yml, otherwise getCommand returns null and enabling
        // fails.
        registerCommand("ab", new AntiBotCommand()); //Register the antibot command

        registerListener(new ConnectionListener()); //Register the connection listeners

        // Started after the listener is registered so joins are recorded as soon as checks begin.
        new AttackCore(); // Starts the antibot

        logger.info("AntiBot Enabled!");
    }

    /**
     * Allows method for registering commands from the main class
     * @param name String
     * @param executor CommandExecutor
     */

    private void registerCommand(String name, CommandExecutor executor) {
        getCommand(name).setExecutor(executor);
    }

    /**
     * Allows method for registering listeners from the main class
     * @param listener Listener
     */

    private void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    /**
     * Returns the version number
     * @return String
     */

    public static String getPluginVersion() {
        // Valid only after onLoad has set instance; earlier calls throw a NullPointerException.
        return instance.getDescription().getVersion();
    }
}
