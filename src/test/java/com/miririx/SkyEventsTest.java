/*
 * Drives sky events through a host and checks scheduling, refusals, held weather, blood moon
 * marks, aurora effects and eclipse pillars; it then calls EclipseMath and Marks directly. The
 * helpers read one status key, step ticks and check how the status starts, and find the first
 * entity of a class in a given block. Within a test, each step depends on the world that the
 * earlier steps left.
 */
package com.miririx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miririx.sky.Marks;
import com.miririx.sky.SkyData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4, 5, 6, 8, 9 and 10 through the host, then EclipseMath and Marks. */
class SkyEventsTest {
    /**
     * JUnit fills this with a new temporary folder for each test, so every host starts from an
     * empty game folder.
     */
    @TempDir Path dir;

    /** One key's value in the status line. */
    private static String get(Host h, String key) {
        String s = h.run("miririx status");
        // Matches the key plus '=' on whole space-separated pairs, so a key that is the prefix of
        // another is not confused; a missing key fails with the whole line.
        for (String kv : s.split(" ")) if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
        throw new AssertionError(s);
    }

    /** Steps the ticks, then checks how the status line starts. */
    private static void step(Host h, int ticks, String head) {
        h.run("tick step " + ticks);
        String s = h.run("miririx status");
        assertTrue(s.startsWith(head), s);
    }

    /** The first entity of class c in the block at p. */
    private static <T> T at(Host h, Class<T> c, BlockPos p) {
        // Compares the block position exactly, so a mob that has walked off its block is not
        // found.
        for (Entity e : h.level().getAllEntities()) if (c.isInstance(e) && e.blockPosition().equals(p)) return c.cast(e);
        throw new AssertionError("nothing at " + p);
    }

    /** Records whether each message reaching the client is an action-bar one. */
    public static class Overlays {
        /**
         * One entry per system message received, in arrival order.
         */
        final List<Boolean> seen = new ArrayList<>();

        @SubscribeEvent
        public void on(SystemMessageReceivedEvent e) { seen.add(e.isOverlay()); }
    }

    @Test
    void scheduledEclipseAndNightEvent() {
        try (Host h = new Host(dir, "Alex")) {
            // Day 0 gets an eclipse and night 0 an aurora, which fixes the timeline below.
            h.run("miririx debug forecast_set 0 day eclipse");
            h.run("miririx debug forecast_set 0 night aurora");
            // The eclipse starts at tick 3500, stays in phase 1 until 4500, is in phase 2 until
            // 8500, then ends; each boundary is checked one tick before and on the tick itself.
            step(h, 3499, "event=none");
            step(h, 1, "event=eclipse phase=1");
            step(h, 999, "event=eclipse phase=1");
            step(h, 1, "event=eclipse phase=2");
            step(h, 3999, "event=eclipse phase=2");
            step(h, 1, "event=none");
            // The aurora starts at tick 12000, stays in phase 1 until 13000, then in phase 2 until
            // it ends at 23000.
            step(h, 3499, "event=none");
            step(h, 1, "event=aurora phase=1");
            step(h, 999, "event=aurora phase=1");
            step(h, 1, "event=aurora phase=2");
            step(h, 9999, "event=aurora phase=2");
            step(h, 1, "event=none");
        }
    }

    @Test
    void disabledEventSkippedAndPeacefulBloodMoonBecomesAurora() throws Exception {
        Host.config(dir, "common", "[events]\nmeteorShower = false\n");
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx debug forecast_set 0 night meteor_shower");
            h.run("miririx debug forecast_set 1 night blood_moon");
            h.run("difficulty peaceful");
            // A disabled meteor shower on night 0 gives no event, yet night 0 still counts as
            // handled.
            step(h, 12000, "event=none");
            assertEquals("0", get(h, "handledNight"));
            // Night 1, at 36000, runs its blood moon as an aurora because the difficulty is
            // peaceful.
            step(h, 24000, "event=aurora phase=1");
        }
    }

    @Test
    void dayTimeSetBackRebuildsForecastAndReopensSlots() throws Exception {
        Host.config(dir, "common", "[night]\nchance = 0.0\n");
        try (Host h = new Host(dir, "Alex")) {
            // 52000 and 60000 are the day and night of day 2 (24000 ticks a day), each stepped
            // once so both of day 2's slots are handled.
            h.run("time set 52000");
            h.run("tick step 1");
            h.run("time set 60000");
            h.run("tick step 1");
            assertEquals("2/2", get(h, "handledDay") + "/" + get(h, "handledNight"));
            h.run("miririx debug forecast_set 1 night aurora");
            h.run("time set 50000"); // back within day 2: only the rebuild drops day 3's aurora
            h.run("tick step 1");
            // Going back to 50000, early in day 2, reopens both of day 2's slots, so both handled
            // marks fall to 1.
            assertEquals("1/1", get(h, "handledDay") + "/" + get(h, "handledNight"));
            assertTrue(get(h, "forecast").matches(".*,3:\\w+/none,.*"));
            h.run("miririx debug forecast_set 0 night aurora");
            // Slot 0 is the current day, so the aurora set for it starts at 60000, day 2's night,
            // which 9999 ticks after 50001 reaches.
            step(h, 9999, "event=aurora phase=1");
        }
    }

    @Test
    void startAndStopWithRefusals() {
        try (Host h = new Host(dir, "Alex")) {
            // none is refused just like an unknown name.
            assertEquals("Unknown event", h.run("miririx start bogus"));
            assertEquals("Unknown event", h.run("miririx start none"));
            assertEquals("nothing is running", h.run("miririx stop"));
            assertEquals("rainbow needs a player", h.run("miririx start rainbow"));
            h.run("weather rain");
            // A rainbow is refused while it rains and for a player who already has one.
            assertEquals("no rainbow while it rains", h.run("miririx start rainbow Alex"));
            h.run("weather clear");
            assertTrue(h.run("miririx start rainbow Alex").startsWith("rainbow started for Alex at "));
            assertEquals("that player already has a rainbow", h.run("miririx start rainbow Alex"));
            // Both events end at 23000; starting the blood moon while the aurora runs leaves the
            // blood moon as the event, in phase 2 one tick later.
            assertEquals("started aurora (end 23000)", h.run("miririx start aurora"));
            assertEquals("started blood_moon (end 23000)", h.run("miririx start blood_moon"));
            step(h, 1, "event=blood_moon phase=2");
            assertEquals("stopped blood_moon", h.run("miririx stop"));
            step(h, 1, "event=none");
        }
    }

    @Test
    void weatherHeldDuringEventAndGivenBack() {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start aurora");
            // While the aurora runs, thunder set by command is gone within a tick and held records
            // 2.
            h.run("weather thunder");
            h.run("tick step 1");
            assertEquals("false false 2", get(h, "raining") + " " + get(h, "thundering") + " " + get(h, "held"));
            h.run("miririx stop");
            // With the weather cycle on, stopping gives back clear weather with a rain timer
            // between 600 and 6000 ticks.
            int rainTime = Integer.parseInt(get(h, "rainTime"));
            assertTrue(get(h, "raining").equals("false") && rainTime >= 600 && rainTime <= 6000);
            // With the cycle off, rain held as 1 comes back as rain without thunder on stop, and
            // held returns to 0.
            h.run("gamerule doWeatherCycle false");
            h.run("miririx start aurora");
            h.run("weather rain");
            h.run("tick step 1");
            assertEquals("false 1", get(h, "raining") + " " + get(h, "held"));
            h.run("miririx stop");
            assertEquals("true false 0", get(h, "raining") + " " + get(h, "thundering") + " " + get(h, "held"));
        }
    }

    @Test
    void bloodMoonMarksDoublesXpRefusesBedAndSweeps() {
        try (Host h = new Host(dir, "Alex")) {
            // 13000 is night time of day 0.
            h.run("time set 13000");
            h.run("miririx start blood_moon");
            h.run("miririx debug spawnat minecraft:zombie 4 64 4");
            h.run("miririx debug spawnat minecraft:zombie -4 64 -4");
            h.run("summon zombie 8 64 8");
            h.run("tick step 40");
            String marks = h.run("miririx debug marks @e[type=zombie]");
            // The spawnat zombies are finalized as natural spawns and carry the blood mark with 30
            // health; the summoned one stays unmarked at 20.
            assertTrue(marks.contains("zombie:blood:hp=30.0/30.0") && marks.contains("zombie:none:hp=20.0/20.0"), marks);
            assertTrue(Integer.parseInt(get(h, "blood")) > 2); // the two spawnat zombies and the event's own
            assertTrue(h.level().particlesSeenBy(h.player("Alex")) > 0); // red particles near the marked mobs
            at(h, Mob.class, new BlockPos(4, 64, 4)).kill();
            at(h, Mob.class, new BlockPos(8, 64, 8)).kill();
            // The marked zombie's orb is worth 10 against 5 for the unmarked one.
            assertEquals(10, at(h, ExperienceOrb.class, new BlockPos(4, 64, 4)).value);
            assertEquals(5, at(h, ExperienceOrb.class, new BlockPos(8, 64, 8)).value);
            h.run("setblock 2 64 0 red_bed");
            Overlays bar = new Overlays();
            MinecraftForge.EVENT_BUS.register(bar);
            // The bed leaves Alex awake during the blood moon, and the reason arrives as a single
            // action-bar message.
            assertTrue(h.run("miririx debug act Alex useon 2 64 0").endsWith("sleeping=false"));
            List<Component> shown = h.player("Alex").connection.client.shown;
            assertEquals("The blood moon keeps you awake", shown.get(shown.size() - 1).getString());
            assertEquals(List.of(true), bar.seen);
            // Stopping strips the marks, brings health back to 20, zeroes the blood count and lets
            // the bed work again.
            h.run("miririx stop");
            marks = h.run("miririx debug marks @e[type=zombie]");
            assertTrue(marks.contains("zombie:none:hp=20.0/20.0") && !marks.contains("blood") && !marks.contains("30.0"), marks);
            assertEquals("0", get(h, "blood"));
            assertTrue(h.run("miririx debug act Alex useon 2 64 0").endsWith("sleeping=true"));
        }
    }

    @Test
    void auroraGivesLuckGrowsCropsAndRaisesOrbs() {
        try (Host h = new Host(dir, "Alex")) {
            // A 49 by 49 field of wheat around the origin gives the aurora crops to grow.
            h.run("fill -24 64 -24 24 64 24 wheat");
            h.run("miririx start aurora");
            h.run("summon zombie 0.5 64 0.5");
            h.run("kill @e[type=zombie]");
            h.run("tick step 100");
            // Amplifier 1 is Luck II.
            assertEquals(1, h.player("Alex").getEffect(MobEffects.LUCK).getAmplifier());
            assertEquals("Alex has 8 experience points", h.run("xp query Alex points")); // 5 * 1.5, rounded
            int grown = 0;
            for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-24, 64, -24), new BlockPos(24, 64, 24))) {
                if (h.level().getBlockState(p).getValue(CropBlock.AGE) > 0) grown++;
            }
            assertTrue(grown > 0);
        }
    }

    @Test
    void eclipseShadowMarksAndPrismsAtTotality() {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start eclipse");
            h.run("miririx debug spawnat minecraft:zombie 4 64 4");
            assertTrue(h.run("miririx debug marks @e[type=zombie]").contains("zombie:shadow"));
            h.run("tick step 1500"); // totality: 1500 to 2700 of a 0..4000 eclipse
            String[] list = h.run("miririx debug pillar list").split("[ ,]");
            int n = Integer.parseInt(list[0].substring("pillars=".length()));
            // Totality places one to three pillars; the first listed position is used below.
            assertTrue(n >= 1 && n <= 3);
            BlockPos p = new BlockPos(Integer.parseInt(list[1]), Integer.parseInt(list[2]), Integer.parseInt(list[3]));
            String at = (p.getX() + 0.5) + " " + p.getY() + " " + (p.getZ() + 0.5);
            h.run("summon zombie " + at);
            h.run("tick step 20");
            // A zombie standing in a pillar is on fire within twenty ticks.
            assertTrue(at(h, Mob.class, p).isOnFire());
            h.run("miririx debug pillar place 0 64 0");
            h.run("tp Alex " + at);
            h.run("tick step 1");
            ServerPlayer alex = h.player("Alex");
            // Entering a pillar gives Alex Regeneration II and Absorption.
            assertEquals(1, alex.getEffect(MobEffects.REGENERATION).getAmplifier());
            assertTrue(alex.hasEffect(MobEffects.ABSORPTION));
            assertTrue(h.run("miririx debug pillar list").startsWith("pillars=" + n)); // one taken, one placed
            h.run("tick step 1200");
            // After 1200 more ticks the eclipse is past its totality end at 2700, and no pillars
            // remain.
            assertEquals("pillars=0", h.run("miririx debug pillar list"));
        }
    }

    @Test
    void eclipseMathWindowsAndRamps() {
        // For the window 4500 to 8500, totality runs from 6000 inclusive to 7200 exclusive, 1500
        // and 2700 ticks into the 4000-tick window.
        assertEquals(6000, EclipseMath.totalityStart(4500, 8500));
        assertEquals(7200, EclipseMath.totalityEnd(4500, 8500));
        assertFalse(EclipseMath.isTotality(5999, 4500, 8500));
        assertTrue(EclipseMath.isTotality(6000, 4500, 8500));
        assertTrue(EclipseMath.isTotality(7199, 4500, 8500));
        assertFalse(EclipseMath.isTotality(7200, 4500, 8500));
        // A window of zero length has no totality.
        assertFalse(EclipseMath.isTotality(5000, 5000, 5000));
        // Intensity is 0 at both ends and 1 at the start of totality; at the middle of each ramp,
        // 5250 and 7850, it is 0.475.
        assertEquals(0f, EclipseMath.intensity(4500, 4500, 8500));
        assertEquals(0f, EclipseMath.intensity(8500, 4500, 8500));
        assertEquals(1f, EclipseMath.intensity(6000, 4500, 8500));
        assertEquals(0.475f, EclipseMath.intensity(5250, 4500, 8500), 1e-6);
        assertEquals(0.475f, EclipseMath.intensity(7850, 4500, 8500), 1e-6);
        // Darkness is 0.5 at 300 ticks from either end and 1 at 600 ticks in.
        assertEquals(0.5f, EclipseMath.darkness(4800, 4500, 8500), 1e-6);
        assertEquals(1f, EclipseMath.darkness(5100, 4500, 8500));
        assertEquals(0.5f, EclipseMath.darkness(8200, 4500, 8500), 1e-6);
        assertEquals(1f, EclipseMath.darkness(50, 0, 100)); // ramp capped at half the length
        // In a 100-tick window the ramp ends at 50, so 25 is halfway.
        assertEquals(0.5f, EclipseMath.darkness(25, 0, 100), 1e-6);
        // side flips from -1 to 1 at 6500, the middle of the window.
        assertEquals(-1, EclipseMath.side(6499, 4500, 8500));
        assertEquals(1, EclipseMath.side(6500, 4500, 8500));
    }

    @Test
    void marksIsCurrentAndStrip() {
        try (Host h = new Host(dir, "Alex")) {
            h.run("summon zombie 4 64 4");
            Mob z = at(h, Mob.class, new BlockPos(4, 64, 4));
            double speed = z.getAttributeValue(Attributes.MOVEMENT_SPEED);
            double attack = z.getAttributeValue(Attributes.ATTACK_DAMAGE);
            SkyData d = h.sky();
            // With no event running, the unmarked zombie counts as current.
            assertTrue(Marks.isCurrent(z, d));
            h.run("miririx start eclipse");
            Marks.markShadow(z, d.serial);
            assertTrue(Marks.isCurrent(z, d));
            // A shadow mark is current only with the running eclipse's serial; an older serial or
            // a blood mark is not.
            Marks.markShadow(z, d.serial - 1);
            assertFalse(Marks.isCurrent(z, d));
            Marks.markBlood(z, d.serial);
            assertFalse(Marks.isCurrent(z, d));
            h.run("miririx start blood_moon");
            // Once a blood moon runs, only a blood mark with its serial is current.
            Marks.markShadow(z, d.serial);
            assertFalse(Marks.isCurrent(z, d));
            Marks.markBlood(z, d.serial);
            assertTrue(Marks.isCurrent(z, d));
            // The same blood mark stops being current in phase 1, so the check also depends on the
            // phase.
            d.phase = 1;
            assertFalse(Marks.isCurrent(z, d));
            assertEquals(30f, z.getHealth());
            // strip removes the mark and puts max health, speed and attack back to the values read
            // before marking.
            Marks.strip(z);
            assertEquals("", Marks.mark(z));
            assertEquals("20.0/20.0 " + speed + " " + attack, z.getHealth() + "/" + z.getMaxHealth() + " "
                    + z.getAttributeValue(Attributes.MOVEMENT_SPEED) + " " + z.getAttributeValue(Attributes.ATTACK_DAMAGE));
            Marks.markBlood(z, d.serial);
            // Health below the unmarked maximum survives strip: 12 stays 12.
            z.setHealth(12f);
            Marks.strip(z);
            assertEquals(12f, z.getHealth());
        }
    }
}
