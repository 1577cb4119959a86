/*
 * Covers meteors and rainbows through console commands on a host: shower launches, the forced
 * meteor with its crater, seafloor and airburst outcomes, crater refusals, rainbows after rain,
 * the welcome rainbow and rainbow pots. The block helper names the block at a position by its
 * registry key, and field pulls one value out of the status line. The checks find the ground's
 * surface block at y 63.
 */
package com.miririx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeteorRainbowTest {
    static String block(Host h, int x, int y, int z) {
        return ForgeRegistries.BLOCKS.getKey(h.level().getBlockState(new BlockPos(x, y, z)).getBlock()).toString();
    }

    static String field(String status, String key) {
        // Takes the text between " key=" and the next space; the leading space is part of the
        // pattern, so a key at the very start of the line does not match, and a missing key makes
        // the index throw.
        return status.split(" " + key + "=")[1].split(" ")[0];
    }

    @Test
    void showerLaunchesOnePerObserverThatLandsAfterSixtyTicks(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex", "Steve")) {
            h.run("miririx start meteor_shower");
            // Sized 362 so index t runs from 1 to 361, with slot 0 holding the zero count before
            // the first step.
            int[] m = new int[362], launched = new int[362];
            int first = 0, total = 0;
            for (int t = 1; t <= 361; t++) {
                h.run("tick step 1");
                String s = h.run("miririx status");
                m[t] = Integer.parseInt(field(s, "meteors"));
                // in flight now = in flight before + launched now - landed now (launched 60 ticks ago)
                launched[t] = m[t] - m[t - 1] + (t > 60 ? launched[t - 60] : 0);
                total += launched[t];
                if (first == 0 && launched[t] > 0) first = t;
                // A meteor lands on the sixtieth tick after launch: one tick earlier no landing is
                // recorded, and on that tick lastMeteor names an outcome kind.
                if (first > 0 && t == first + 59) assertEquals("none", field(s, "lastMeteor"));
                if (first > 0 && t == first + 60) assertTrue(field(s, "lastMeteor").matches("(crater|airburst|underwater)_.*"));
            }
            // Two players and 361 ticks give exactly two launches, one per observer.
            assertEquals(2, total);
        }
    }

    @Test
    void meteorCommandCraterSeafloorAirburstAndDamage(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            // The zombie stands one block from the impact point, so the blast damage shows in its
            // health later.
            h.run("summon minecraft:zombie 41 64 40");
            assertEquals("meteor crater 40 63 40", h.run("miririx meteor 40 0 40"));
            // The true flag asks for a big crater, reported with the big suffix.
            assertEquals("meteor crater 80 63 40 big", h.run("miririx meteor 80 0 40 true"));
            h.run("fill -40 58 40 -30 63 50 minecraft:water");
            // Over a water column from y 58 to 63 the outcome is underwater, and the meteorite
            // block ends up at y 58.
            assertEquals("meteor underwater -35 57 45", h.run("miririx meteor -35 0 45"));
            h.run("setblock -40 63 -40 minecraft:lava");
            // Lava at the surface turns the impact into an airburst, and the lava stays in place.
            assertEquals("meteor airburst -40 63 -40 (fluid)", h.run("miririx meteor -40 0 -40"));
            // The impact comes on tick 60 after the command: at 59 the ground beside the point is
            // still grass, and two ticks later it is air.
            h.run("tick step 59");
            assertEquals("minecraft:grass_block", block(h, 41, 63, 40));
            h.run("tick step 2");
            assertEquals("minecraft:air", block(h, 41, 63, 40));
            assertEquals("count=1", h.run("miririx debug count 40 62 40 4 miririx:meteorite"));
            // The big crater leaves three meteorite blocks within radius 4, against one for the
            // normal crater.
            assertEquals("count=3", h.run("miririx debug count 80 61 40 4 miririx:meteorite"));
            assertTrue(Set.of("minecraft:coarse_dirt", "minecraft:blackstone", "minecraft:cobbled_deepslate",
                    "minecraft:magma_block").contains(block(h, 41, 61, 40)));
            assertEquals("miririx:meteorite", block(h, -35, 58, 45));
            assertEquals("minecraft:lava", block(h, -40, 63, -40));
            // The zombie lost 8 of its 20 health to the impact.
            assertTrue(h.run("miririx debug marks @e[type=zombie]").endsWith("hp=12.0/20.0"));
        }
    }

    @Test
    void cratersOffGiveAirbursts(@TempDir Path dir) throws Exception {
        Host.config(dir, "common", "[meteor]\ncraters = false\n");
        try (Host h = new Host(dir, "Alex")) {
            assertEquals("meteor airburst 40 63 40 (craters off)", h.run("miririx meteor 40 0 40"));
        }
    }

    @Test
    void craterRefusals(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            h.run("setblock 22 64 -40 minecraft:oak_log");
            h.run("setblock 44 63 -40 minecraft:water");
            h.run("setblock 61 64 -40 minecraft:chest");
            h.run("fill 81 64 -40 81 68 -40 minecraft:stone");
            h.run("setblock 100 61 -40 minecraft:air");
            // Each refusal gets its own column, x = 20 + 20 * i, in the same order as the setup
            // above: a log, water, a chest, a stone column and a hole.
            String[] want = {"tree", "fluid_nearby", "block_entity", "uneven_ground", "hollow_below"};
            for (int i = 0; i < want.length; i++) {
                assertEquals("crater_check=" + want[i], h.run("miririx debug crater_check " + (20 + 20 * i) + " 63 -40 false"));
            }
            // x 2000 lies outside the loaded area, so the check stops before it looks at the
            // ground.
            assertEquals("crater_check=not_loaded", h.run("miririx debug crater_check 2000 63 0 false"));
            assertEquals("crater_check=ok", h.run("miririx debug crater_check 0 63 40 true"));
        }
    }

    @Test
    void rainbowAfterRainForEachPlayerAndClosures(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex", "Steve")) {
            // Thirty ticks of rain followed by thirty clear ticks must leave a rainbow for each of
            // the two players.
            h.run("gamerule doWeatherCycle false");
            h.run("miririx debug force_drops true");
            h.run("weather rain");
            h.run("tick step 30");
            h.run("weather clear");
            h.run("tick step 30");
            assertEquals("2", field(h.run("miririx status"), "rainbows"));
            // Splitting on '=', ',' and spaces makes parts 1 to 3 the pot's x, y and z.
            String[] p = h.run("miririx debug rainbow Alex").split("[=, ]");
            int x = Integer.parseInt(p[1]), y = Integer.parseInt(p[2]), z = Integer.parseInt(p[3]);
            double d = Math.hypot(x + 0.5 - h.player("Alex").getX(), z + 0.5 - h.player("Alex").getZ());
            // Horizontal distance from the player to the pot's block centre, which must fall
            // between 95 and 145.
            assertTrue(d >= 95 && d <= 145, "distance " + d);
            assertEquals("miririx:rainbow_pot", block(h, x, y, z));
            // Setting the time to 12000 clears every rainbow and its pot within one tick.
            h.run("time set 12000");
            h.run("tick step 1");
            assertEquals("0", field(h.run("miririx status"), "rainbows"));
            assertEquals("minecraft:air", block(h, x, y, z));

            h.run("time set 1000");
            h.run("miririx start rainbow Steve");
            // A started rainbow lasts 7200 ticks: it is still there after 7199 and gone one tick
            // later.
            h.run("tick step 7199");
            assertEquals("1", field(h.run("miririx status"), "rainbows"));
            h.run("tick step 1");
            assertEquals("0", field(h.run("miririx status"), "rainbows"));

            h.run("miririx start rainbow Alex");
            // Rain ends a running rainbow: after thirty ticks of rain Alex has none.
            h.run("weather rain");
            h.run("tick step 30");
            assertTrue(h.run("miririx debug rainbow Alex").startsWith("rainbow=none"));
        }
    }

    @Test
    void welcomeRainbowOnceAfterJoin(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            h.run("tick step 199");
            // The welcome rainbow waits 200 ticks after joining; at tick 199 it has not come yet.
            assertEquals("rainbow=none welcomed=false waiting=true", h.run("miririx debug rainbow Alex"));
            h.run("tick step 1");
            assertTrue(h.run("miririx debug rainbow Alex").endsWith("welcomed=true waiting=false"));
            assertEquals("waiting=false", h.run("miririx debug rainbow Alex arrive"));
            // Forgetting the welcome makes arrive wait for it again.
            assertEquals("welcome forgotten", h.run("miririx debug rainbow Alex reset"));
            assertEquals("waiting=true", h.run("miririx debug rainbow Alex arrive"));
        }
    }

    @Test
    void openingAndLifetimeOfPots(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start rainbow Alex");
            String[] p = h.run("miririx debug rainbow Alex").split("[=, ]");
            String at = p[1] + " " + p[2] + " " + p[3];
            // Using the pot as Alex opens it: the block turns to air and the rainbow is gone.
            assertTrue(h.run("miririx debug act Alex useon " + at).startsWith("useon result="));
            assertEquals("minecraft:air", block(h, Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])));
            assertTrue(h.run("miririx debug rainbow Alex").startsWith("rainbow=none"));

            // The trailing 40 gives this pot a 40-tick lifetime; the second pot, placed without
            // one, still stands after 40 ticks and can be opened.
            assertEquals("pot 30 64 30", h.run("miririx debug pot place 30 0 30 40"));
            assertEquals("pot 34 64 30", h.run("miririx debug pot place 34 0 30"));
            h.run("tick step 40");
            assertEquals("minecraft:air", block(h, 30, 64, 30));
            assertEquals("pot_open ok", h.run("miririx debug pot open 34 64 30"));
            // A second open finds air where the pot was.
            assertEquals("no pot at 34, 64, 30", h.run("miririx debug pot open 34 64 30"));
        }
    }
}
