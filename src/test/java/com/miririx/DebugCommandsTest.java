/*
 * Drives the mod's debug subcommands through a started host, comparing each printed line with what
 * it should be. Each test shares one world across its steps, so later assertions depend on the
 * entities and blocks that earlier commands left behind. The first test covers anchors, extra
 * spawns, finalizing, marks, the sweep and a player's attack. The second works on pillars during
 * an eclipse. The third covers growth, a forced meteor, float checks, breaking, forecast slots,
 * forced drops and the registry.
 */
package com.miririx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugCommandsTest {
    /**
     * Prefix for every debug command; its trailing space lets the subcommand follow directly.
     */
    static final String D = "miririx debug ";

    @Test
    void anchorsSpawnsMarksAndAttack(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            assertEquals("anchors=1", h.run(D + "anchor add 10 64 -10"));
            assertEquals("anchors=1 10.5,64.0,-9.5", h.run(D + "anchor list"));
            h.run(D + "anchor clear");
            assertEquals("anchors=0", h.run(D + "anchor list"));
            assertTrue(h.run(D + "spawn").matches("spawned=\\d spawn( [a-z_]+){8}"));
            assertEquals("spawnat=spawned", h.run(D + "spawnat minecraft:zombie 5 64 5"));
            // At y 63 the zombie's box overlaps the ground block at that height, so the room check
            // reports no_room rather than no_floor.
            assertEquals("spawnat=no_room", h.run(D + "spawnat minecraft:zombie 5 63 5"));
            assertEquals("unknown entity type", h.run(D + "spawnat minecraft:nothing 5 64 5"));
            // An experience orb makes no Mob, so creation yields null; a cow passes because
            // finalize skips the hostile list and every spot check.
            assertEquals("finalize=not_a_mob", h.run(D + "finalize minecraft:experience_orb 6 64 6"));
            assertEquals("finalize=spawned", h.run(D + "finalize minecraft:cow 6 64 6"));
            assertEquals("marked=1", h.run(D + "mark @e[type=cow] blood"));
            assertEquals("marks cow:blood:hp=15.0/15.0", h.run(D + "marks @e[type=cow]"));
            assertEquals("swept=1", h.run(D + "sweep"));
            // Twenty ticks let the attack recharge, hence strength=1.00; the sweep left the cow
            // unmarked at a maximum of 10, and the hit took one point.
            h.run("tick step 20");
            assertEquals("attack strength=1.00 health=20.00", h.run(D + "act Alex attack @e[type=cow,limit=1]"));
            assertEquals("marks cow:none:hp=9.0/10.0", h.run(D + "marks @e[type=cow]"));
        }
    }

    @Test
    void pillarsAtTotality(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start eclipse");
            h.run("tick step 1501");
            // Tick 1501 is inside the eclipse's totality; the pillar is only queued and shows in
            // the list after one more tick.
            assertEquals("pillar queued", h.run(D + "pillar place 60 64 60"));
            h.run("tick step 1");
            assertTrue(h.run(D + "pillar list").endsWith(" 60,64,60"));
            assertEquals("pillar_touch ok", h.run(D + "pillar touch 60 64 60"));
            // The first touch uses up the pillar, so a second touch at the same spot finds none.
            assertEquals("no pillar near", h.run(D + "pillar touch 60 64 60"));
        }
    }

    @Test
    void worldCommands(@TempDir Path dir) {
        try (Host h = new Host(dir, "Alex")) {
            h.run("setblock 3 64 3 minecraft:wheat");
            // Wheat starts at age 0, so one growth step gives age=1.
            assertEquals("growat=true state=Block{minecraft:wheat}[age=1]", h.run(D + "growat 3 64 3"));
            h.run("setblock 4 64 3 minecraft:oak_sapling");
            assertTrue(h.run(D + "growat 4 64 3").startsWith("growat=true"));
            h.run("setblock 5 64 3 minecraft:pumpkin_stem");
            assertTrue(h.run(D + "growat 5 64 3").endsWith("[age=1]"));
            h.run("fill 10 64 10 14 64 14 minecraft:wheat");
            assertNotEquals("grown=0", h.run(D + "grow 12 64 12"));
            assertEquals("meteor_now crater 40 63 40", h.run(D + "meteor_now 40 0 40"));
            // The fresh crater leaves nothing floating within radius 5, while a lone stone placed
            // high in the air is reported as the first floating block.
            assertEquals("floating=0", h.run(D + "floatcheck 40 63 40 5"));
            h.run("setblock 0 80 0 minecraft:stone");
            assertEquals("floating=1 first=0,80,0", h.run(D + "floatcheck 0 80 0 2"));
            assertTrue(h.run(D + "act Alex break 2 63 2").startsWith("break=true now=Block{minecraft:air}"));
            assertTrue(h.run(D + "forecast_set 1 night aurora").contains(" 1:none/aurora"));
            assertEquals("that event does not fit the slot", h.run(D + "forecast_set 1 day aurora"));
            assertEquals("force_drops=true", h.run(D + "force_drops true"));
            assertEquals("items=- blocks=meteorite,rainbow_pot", h.run(D + "registry"));
        }
    }
}
