/*
 * Starts the plugin inside StandInServer with a fresh temporary plugins folder and drives it
 * through console lines (join, ping, cmd, tick). Everything the server, console and players print
 * goes into one UTF-8 buffer, which run() returns line by line for the test to check. Each test
 * calls start() first and then asserts on that text: files written to the data folder, replies to
 * the ab command, kicks and broadcasts when too many players join between 60-tick runs, refused
 * logins during an attack, and the attack ending. AttackCore.underAttack is static and so outlives
 * a server, which is why resetAttackMode clears it before every test.
 */
package it.dany788.antibot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dany788.antibot.core.AttackCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin as the stand-in server loads it: plugin.yml and HMain from the class path.
 */

class AntiBotTest {

    static final String RELOG = "kicked: §cWe are under bot attack, please relog!";
    static final String ON = "[console] §c§lWe are under bot attack! Sorry for the inconvenience!";
    static final String OFF = "[console] §a§lThe attack seems to be terminated.";
    static final String REFUSED = "could not join: §c§lAntiBot Security Notice!";

    /**
     * JUnit gives each test a new empty directory, so a server starts without an AntiBot folder
     * unless the test writes one first.
     */
    @TempDir
    File plugins;
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    StandInServer server;

    @BeforeEach
    void resetAttackMode() {
        // Without this, an attack started in one test would still be on in the next, since the
        // flag is static and not tied to a server.
        AttackCore.underAttack = false;
    }

    void start() throws Exception {
        // UTF-8 here matches the decoding in run(), so the § characters in messages compare
        // correctly.
        server = new StandInServer(plugins, new PrintStream(buffer, true, "UTF-8"));
        // Reads plugin.yml and the main class from the test class path, so the plugin under test
        // loads without a jar.
        server.load(getClass().getClassLoader());
        server.enable();
        run("tick 1"); // the first join check runs at once
    }

    String run(String... lines) throws Exception {
        // Clearing first makes the returned text only what these lines printed.
        buffer.reset();
        for (String line : lines) {
            server.console(line);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Each player gets its own address 127.0.0.(100+i); for example prefix p with i=3 gives p3 at
     * 127.0.0.103. A count above 155 would give a last part over 255, which is not a valid IPv4
     * literal.
     */
    String joins(String prefix, int count) throws Exception {
        String out = "";
        for (int i = 1; i <= count; i++) {
            out += run("join " + prefix + i + " 127.0.0." + (100 + i));
        }
        return out;
    }

    /**
     * split treats part as a regex, so it must contain no regex syntax to match literally; the -1
     * limit keeps trailing empty pieces, so a match at the very end still counts, e.g. "a,b,"
     * split on "," gives 3 pieces and a count of 2.
     */
    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(plugins, "AntiBot/" + name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void loadWritesMissingFiles() throws Exception {
        start();
        assertTrue(read("config.yml").contains("MAX_PLAYERS: 7"));
        assertTrue(read("messages.yml").contains("ANTIBOT_ON: We are under bot attack! Sorry for the inconvenience!"));
        assertTrue(read("messages.yml").contains("ANTIBOT_OFF: The attack seems to be terminated."));
    }

    @Test
    void loadKeepsAndUsesExistingConfig() throws Exception {
        new File(plugins, "AntiBot").mkdir();
        // With a limit of 2, the file must stay byte for byte unchanged and its value must apply:
        // 3 joins already exceed it, so all 3 are kicked at the next 60 ticks.
        Files.write(new File(plugins, "AntiBot/config.yml").toPath(), "MAX_PLAYERS: 2\n".getBytes(StandardCharsets.UTF_8));
        start();
        assertEquals("MAX_PLAYERS: 2\n", read("config.yml"));
        joins("p", 3);
        assertEquals(3, count(run("tick 60"), RELOG));
    }

    @Test
    void abCommand() throws Exception {
        start();
        joins("p", 1);
        String out = run("cmd p1 ab");
        // A player gets three reply lines in order, the console is refused, and an extra argument
        // makes the executor return false, so the server sends the usage text, here /ab.
        assertTrue(out.contains("[p1] §7Author: §aRolfen\n[p1] §7Version: §a1.0\n[p1] §eThere aren't any commands yet!"));
        assertEquals("[console] §cYou can't execute AntiBot commands in console!\n", run("cmd console ab"));
        assertEquals("[p1] /ab\n", run("cmd p1 ab x"));
    }

    @Test
    void attackStartsWhenMoreThanMaxPlayersJoinInOneWindow() throws Exception {
        start();
        // Seven joins stay within the default limit of 7, each player is greeted, and the next 60
        // ticks kick nobody.
        assertTrue(joins("p", 7).contains("[p7] §6§lThis server uses AntiBot v 1.0 by Rolfen!"));
        assertFalse(run("tick 60").contains("kicked"));
        // Four plus four joins split over two 60-tick runs kick nobody, so the count is per run
        // and not cumulative; eight in one run exceed 7 and all 8 are kicked with the attack
        // broadcast.
        joins("a", 4);
        run("tick 60");
        joins("b", 4);
        assertFalse(run("tick 60").contains("kicked"));
        joins("c", 8);
        String out = run("tick 60");
        assertEquals(8, count(out, RELOG));
        assertTrue(out.contains(ON));
    }

    @Test
    void loginGateDuringAttack() throws Exception {
        start();
        // Eight joins over the limit of 7 start the attack at the next 60 ticks.
        joins("p", 8);
        run("tick 60");
        // During the attack an address is refused with 0 and with 3 server-list pings, is admitted
        // after 7 in total, and another address with 4 pings is still refused, so pings count per
        // address.
        assertTrue(run("join x 127.0.0.2").contains("x " + REFUSED));
        run("ping 127.0.0.2", "ping 127.0.0.2", "ping 127.0.0.2");
        assertTrue(run("join x 127.0.0.2").contains(REFUSED));
        run("ping 127.0.0.2", "ping 127.0.0.2", "ping 127.0.0.2", "ping 127.0.0.2");
        assertTrue(run("join x 127.0.0.2").contains("[x] §6§lThis server uses AntiBot"));
        run("ping 127.0.0.3", "ping 127.0.0.3", "ping 127.0.0.3", "ping 127.0.0.3");
        assertTrue(run("join y 127.0.0.3").contains(REFUSED));
    }

    @Test
    void attackEndsAfter4000Ticks() throws Exception {
        start();
        joins("p", 8);
        run("tick 60");
        // The attack starts at the 60-tick run; 3999 more ticks leave it on and the 4000th ends
        // it, after which joins pass freely and a new burst of 8 starts a second attack.
        assertFalse(run("tick 3999").contains(OFF));
        assertTrue(run("tick 1").contains(OFF));
        assertTrue(run("join x 127.0.0.2").contains("[x] §6§lThis server uses AntiBot"));
        joins("q", 8);
        assertTrue(run("tick 60").contains(ON));
    }
}
