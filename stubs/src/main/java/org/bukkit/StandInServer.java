// Stand-in for a Minecraft server: loads the plugins, then takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer {

    private final File pluginsFolder;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.scheduler = new BukkitScheduler();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.console = message -> out.println("[console] " + message);
        Bukkit.players.clear();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.console(line);
            } catch (Exception ex) {
                System.out.println("Error: " + ex);
            }
        }
    }

    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
    }

    public void enable() {
        plugins.forEach(JavaPlugin::onLoad);
        plugins.forEach(JavaPlugin::onEnable);
    }

    public void console(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join":
                join(w[1], InetAddress.getByName(w[2]));
                break;
            case "ping":
                Bukkit.pluginManager.callEvent(new ServerListPingEvent(InetAddress.getByName(w[1])));
                break;
            case "cmd":
                command(w[1], w[2], Arrays.copyOfRange(w, 3, w.length));
                break;
            case "tick":
                // Ticks pass only on this line, all at once with no time between them, while a
                // real server runs about twenty a second.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    Bukkit.scheduler.tick();
                }
                break;
            default:
                out.println("Unknown console line: " + line);
        }
    }

    private void join(String name, InetAddress address) throws ReflectiveOperationException {
        PlayerLoginEvent login = new PlayerLoginEvent(address);
        Bukkit.pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println(name + " could not join: " + login.getKickMessage());
            return;
        }
        Player player = new Player(name, out);
        Bukkit.players.add(player);
        Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void command(String senderName, String label, String[] args) {
        CommandSender sender = senderName.equals("console") ? Bukkit.console : null;
        for (Player p : Bukkit.players) {
            if (p.getName().equals(senderName)) {
                sender = p;
            }
        }
        PluginCommand command = null;
        for (JavaPlugin plugin : plugins) {
            if (command == null) {
                command = plugin.getCommand(label);
            }
        }
        if (sender == null || command == null) {
            out.println("Unknown sender or command: " + senderName + " /" + label);
        } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }
}
