/*
 * Drives the plugin through the stub server: start overrides chosen default config lines, loads
 * the plugin and joins Steve with wilderness.use; in moves a player to a world's spawn, and typed
 * sends /wilderness and returns the last reply without colour codes. Tests check the saved config,
 * landings, cooldown, nether and refusals.
 */
package me.pro.dmg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WildernessTest {

    @TempDir
    File plugins;
    Server server;
    Player steve;
    /**
     * The \\A delimiter makes the scanner return the whole config.yml resource as one token, its
     * exact text.
     */
    String defaults = new Scanner(getClass().getResourceAsStream("/config.yml")).useDelimiter("\\A").next();
    String teleported = "You have been randomly teleported to X: ";

    // Loads the plugin by its plugin.yml; given settings replace their lines of the default config.yml.
    void start(String... settings) throws Exception {
        String config = defaults;
        for (String setting : settings) {
            // The key is used as a regex and .* stops at the line end, so "cooldown: 2" replaces
            // the whole cooldown line.
            config = config.replaceAll(setting.split(":")[0] + ":.*", setting);
        }
        // Without settings no file is written here, so the plugin must save its own default.
        if (settings.length > 0) {
            new File(plugins, "Wilderness").mkdirs();
            Files.write(new File(plugins, "Wilderness/config.yml").toPath(), config.getBytes());
        }
        // A new server and plugin on each call, so a second start in one test drops all earlier
        // state and replaces steve.
        server = new Server(plugins);
        server.load(getClass().getClassLoader());
        steve = server.join("Steve", "wilderness.use");
    }

    Player in(String world, Player player){
        player.teleport(server.worlds.get(world).getSpawnLocation());
        return player;
    }

    String typed(Player player){
        server.dispatch(player, "/wilderness");
        // Throws if the player has received no messages.
        return player.messages.get(player.messages.size() - 1).replaceAll("\u00a7.", "");
    }

    @Test
    void enableSavesDefaultConfigAndTakesTheCommand() throws Exception {
        start();
        assertEquals(defaults, new String(Files.readAllBytes(new File(plugins, "Wilderness/config.yml").toPath())));
        server.dispatch(steve, "/wild");
        assertEquals("Unknown command: wild", steve.messages.get(0));
        assertTrue(typed(steve).startsWith(teleported));
    }

    @Test
    void overworldLandsOnLandInsideTheBorder() throws Exception {
        start("overworld-border: 3");
        World world = server.worlds.get("world");
        // Only the diagonal x == z is plains, and each diagonal column gets stone at 70 + x, above
        // the flat ground at 64.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                world.setBiome(x, z, x < z ? Biome.OCEAN : x > z ? Biome.DEEP_OCEAN : Biome.PLAINS);
            }
            world.setType(x, 70 + x, x, Material.STONE);
        }
        for (int i = 0; i < 20; i++) {
            Player player = server.join("p" + i, "wilderness.use");
            String message = typed(player);
            int x = player.getLocation().getBlockX();
            assertTrue(Math.abs(x) <= 3);
            // Stone at 70 + x makes the stub's highest-block value 71 + x; for x = -3, stone at 67
            // gives Y 68.
            assertEquals(teleported + x + " Y: " + (71 + x) + " Z: " + x, message);
        }
    }

    @Test
    void cooldownCountsDownEachSecond() throws Exception {
        start("cooldown: 2");
        typed(steve);
        Location at = steve.getLocation();
        for (int second = 2; second > 0; second--) {
            assertEquals("You must wait for " + second + " seconds until you can teleport again.", typed(steve));
            // Player.teleport swaps in a new Location, so the same object proves no move happened.
            assertSame(at, steve.getLocation());
            // Twenty ticks make a second: the reply counts 2 then 1, and the try after 40 ticks
            // succeeds.
            for (int i = 0; i < 20; i++) {
                server.tick();
            }
        }
        assertTrue(typed(steve).startsWith(teleported));
        start("cooldown: 0");
        for (String world : new String[] {"world", "world_nether", "world"}) {
            assertTrue(typed(in(world, steve)).startsWith(teleported));
            for (int i = 0; i < 20; i++) {
                server.tick();
            }
        }
    }

    @Test
    void netherLandsOnNetherrackOrGivesUpWithoutCooldown() throws Exception {
        start("nether-border: 0");
        typed(in("world_nether", steve));
        assertEquals(Material.AIR, steve.getLocation().getBlock().getType());
        assertEquals(Material.NETHERRACK, steve.getLocation().getBlock().getRelative(BlockFace.DOWN).getType());
        // Clearing column 0,0 from 49 to 63 leaves its top block at 48, and Alex, joining
        // afterwards, spawns at Y 49.
        for (int y = 49; y < 64; y++) {
            server.worlds.get("world_nether").setType(0, y, 0, Material.AIR);
        }
        Player alex = in("world_nether", server.join("Alex", "wilderness.use"));
        assertEquals("Could not find a suitable location. Please try again", typed(alex));
        // A repeat of the same reply, not a wait message, shows the failure started no cooldown.
        assertEquals("Could not find a suitable location. Please try again", typed(alex));
    }

    @Test
    void refusals() throws Exception {
        start("overworld-enabled: false", "nether-enabled: false");
        assertEquals("Wilderness is disabled in the OverWorld", typed(steve));
        assertEquals("Wilderness is disabled in the Nether", typed(in("world_nether", steve)));
        assertEquals("You can't wilderness here!", typed(in("world_the_end", steve)));
        // Guest lacks wilderness.use, and the console's line without a slash still reaches the
        // plugin.
        Player guest = server.join("Guest");
        Location at = guest.getLocation();
        server.dispatch(guest, "/wilderness");
        server.dispatch(server.console, "wilderness");
        assertTrue(guest.messages.isEmpty() && server.console.messages.isEmpty());
        assertSame(at, guest.getLocation());
    }
}
