/*
 * JUnit tests that drive one stub MinecraftServer through text lines (tp, die, setblock, op,
 * console and slash commands) and compare its printed replies with what /death and /balanceddeath
 * should answer. Each test gets a fresh world and config in its own temporary game directory. The
 * server is built lazily by run, so the first call of a test loads the mod. Setting server back to
 * null makes the next call load the mod again from the same directory, reading the config file the
 * first load wrote.
 */
package prirofen.deathcommandmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathCommandModTest {
    @TempDir
    Path dir;
    /**
     * Collects every line the server prints; run clears it before each input line, so only the
     * last line's output is left.
     */
    final List<String> out = new ArrayList<>();
    MinecraftServer server;

    /** Feeds lines to the start (started on dir at the first call); returns what the last one printed. */
    String run(String... lines) throws Exception {
        // Because creation is lazy, assigning null here reloads the mod from the same dir, which
        // the config test relies on.
        if (server == null) server = new MinecraftServer(dir, out::add);
        for (String line : lines) {
            out.clear();
            server.handle(line);
        }
        return String.join("\n", out);
    }

    String reply(String... lines) throws Exception {
        // Cuts off the "at <position>" line the server appends after every input, leaving only the
        // command's reply.
        return run(lines).split("\nat ")[0];
    }

    @Test
    void deathTakesThePlayerBackOnce() throws Exception {
        // Death at 10 64 -20 is reported at the block centre: x 10 + 0.5 = 10.5, z -20 + 0.5 =
        // -19.5.
        assertEquals("Teleported to last death location.\nat minecraft:overworld 10.5 64.0 -19.5", run("tp overworld 10 64 -20", "die", "/death"));
        assertEquals("[failed] You already used /death after your last death.", reply("/death"));
    }

    @Test
    void deathRefusals() throws Exception {
        assertEquals("[failed] No death location found.", reply("/death"));
        assertEquals("[failed] Only players can use this command.", reply("console /death"));
        assertEquals("[failed] Your last death was in a different dimension.", reply("tp the_nether 5 40 5", "die", "/death"));
        // After respawn at spawn (0, 64, 0) the death point is 1001 blocks away, one past the
        // default range of 1000.
        assertEquals("[failed] Last death was more than 1000 blocks away.", reply("tp overworld 1001 64 0", "die", "/death"));
        // Works only because earlier deaths created both nested compounds; m_128469_ gives a
        // detached new tag when one is absent. "No Id" fails ResourceLocation's pattern.
        server.player.getPersistentData().m_128469_("PlayerPersisted").m_128469_("deathcommandmod_death").m_128359_("dimension", "No Id");
        assertEquals("[failed] The dimension you died in is not available.", reply("/death"));
    }

    @Test
    void nearLandsRangeAwayTowardThePlayerOrSpawn() throws Exception {
        run("op", "/balanceddeath type near", "/balanceddeath range 10", "tp overworld 100 64 200", "die", "tp overworld 105 64 200");
        assertEquals("[failed] You are already within 10 blocks of your last death location.", reply("/death"));
        // The offset to the death point is (30, 40), length 50; 10 blocks of it from (100, 200)
        // gives (106, 208), plus 0.5 each.
        assertEquals("Teleported near last death location (10 blocks away).\nat minecraft:overworld 106.5 64.0 208.5", run("tp overworld 130 64 240", "/death"));
        // With the player in another dimension the point moves toward spawn: 10 blocks from (100,
        // 200) toward (0, 0) is about (95.5, 191.1).
        assertEquals(true, run("tp the_nether 100 32 200", "setblock 96 127 191 stone", "die", "/death").endsWith("the_nether 96.5 32.0 191.5"));
    }

    @Test
    void footingSkipsLeavesThenSearchesRingsThenSpawn() throws Exception {
        // A leaves block under the death spot counts as footing, so the player lands back at y 65.
        assertEquals(true, run("setblock 10 64 -20 leaves", "tp overworld 10 65 -20", "die", "/death").endsWith("overworld 10.5 65.0 -19.5"));
        // The End has no ground, so lava at the death spot leaves the stone-backed column 6, 5 as
        // the nearest footing.
        assertEquals(true, run("tp the_end 5 50 5", "setblock 6 49 5 stone", "setblock 5 49 5 stone", "setblock 5 50 5 lava", "die", "tp the_end 0 9 0", "/death").endsWith("end 6.5 50.0 5.5"));
        // With no block placed near 99, 99 in the End, the result falls back to the spawn column
        // at y 1.0.
        assertEquals(true, run("tp the_end 99 50 99", "die", "tp the_end 90 9 90", "/death").endsWith("end 0.5 1.0 0.5"));
    }

    @Test
    void balancedDeathShowsAndSetsTheConfigFile() throws Exception {
        // Without op the admin node fails its requirement, so the dispatcher finds no command.
        assertEquals("[failed] Unknown or incomplete command: balanceddeath", reply("/balanceddeath"));
        run("op", "/balanceddeath range 50", "/balanceddeath type near");
        assertEquals("[failed] Integer must not be less than 1, found 0", reply("/balanceddeath range 0"));
        server = null;
        assertEquals("BalancedDeath Settings:\n- Range: 50\n- Type: near", reply("console /balanceddeath"));
    }

    @Test
    void configFileGetsItsDefaultsBack() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Range 0 is below the minimum and "far" is not an allowed type, so both fall back to
        // their defaults, 1000 and on.
        Files.writeString(dir.resolve("config/deathcommandmod-common.toml"), "balancedDeathRange = 0\nbalancedDeathType = \"far\"");
        assertEquals("BalancedDeath Settings:\n- Range: 1000\n- Type: on", reply("console /balanceddeath"));
    }
}
