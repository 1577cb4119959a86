/*
 * Checks startup, config files, forecast rules and the save format, mostly by starting a host in a
 * temporary game folder and reading its console output. Config text is written before a host
 * starts, so each test's settings are in place when it loads. Restart checks close one host and
 * open another on the same folder, then compare the status, forecast, pillar and rainbow lines.
 * The last tests call EventId, MiririxConfig and SkyData directly, with no host.
 */
package com.miririx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miririx.client.SkyFx;
import com.miririx.sky.ForecastDay;
import com.miririx.sky.SkyData;
import com.miririx.sky.SkyManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-3 and 14, and the forecast, id, config and save rules they rest on. */
class LoadConfigForecastTest {
    /**
     * A null string leaves that config file unwritten, so the host starts on its defaults.
     */
    static Host host(Path dir, String common, String client) throws Exception {
        if (common != null) Host.config(dir, "common", common);
        if (client != null) Host.config(dir, "client", client);
        return new Host(dir, "Alex");
    }

    @Test
    void loadRegistersBlocksCommandsAndWritesConfig(@TempDir Path dir) throws Exception {
        try (Host host = new Host(dir, "Alex")) {
            assertTrue(host.run("miririx debug registry").contains("blocks=meteorite,rainbow_pot"));
            assertTrue(host.run("miririx status").startsWith("event=none"));
        }
        // Read after the host closed: the default files are in the folder, with the first-night
        // meteor and sky visuals on.
        assertTrue(Files.readString(dir.resolve("config/miririx-common.toml")).contains("firstNightMeteor = true"));
        assertTrue(Files.readString(dir.resolve("config/miririx-client.toml")).contains("skyVisuals = true"));
    }

    @Test
    void disabledEventsNeverForecastAndSkyVisualsOff(@TempDir Path dir) throws Exception {
        try (Host host = host(dir, "[events]\nmeteorShower = false\naurora = false\n[night]\nchance = 1.0\n",
                "[display]\nskyVisuals = false\n")) {
            // With meteor showers and aurora off and a night chance of 1.0, each of the four
            // forecast nights must be a blood moon.
            assertTrue(host.run("miririx forecast").matches("(\\d+:\\w+/blood_moon ?){4}"));
            assertFalse(SkyFx.shouldDraw());
        }
    }

    @Test
    void firstNightMeteorAndReroll(@TempDir Path dir) throws Exception {
        try (Host host = new Host(dir.resolve("on"), "Alex")) {
            assertTrue(host.run("miririx forecast").startsWith("0:none/meteor_shower "));
            // 48000 ticks is two days of 24000, so reroll then lists days 2 to 5: the forecast
            // window starts at the current day.
            host.run("time add 48000");
            assertTrue(host.run("miririx reroll").matches("2:\\S+ 3:\\S+ 4:\\S+ 5:\\S+"));
        }
        try (Host host = host(dir.resolve("off"), "[general]\nfirstNightMeteor = false\n[night]\nchance = 0.0\n", null)) {
            // With the first-night meteor off and a night chance of 0, night 0 is empty.
            assertTrue(host.run("miririx forecast").startsWith("0:none/none "));
        }
    }

    @Test
    void runningEventForecastPrismsAndRainbowSurviveRestart(@TempDir Path dir) {
        List<String> before;
        try (Host host = new Host(dir, "Alex")) {
            host.run("miririx start eclipse");
            host.run("tick step 1600");
            host.run("miririx debug pillar place 3 64 3");
            host.run("tick step 1");
            host.run("miririx start rainbow Alex");
            // Taken before close so that the same four lines can be compared after the restart.
            before = saved(host);
        }
        // Makes sure the saved state is not trivial: the eclipse is in phase 2, the placed pillar
        // is listed and Alex has a rainbow.
        assertTrue(before.get(0).startsWith("event=eclipse phase=2") && before.get(2).contains("3,64,3")
                && !before.get(3).startsWith("rainbow=none"));
        try (Host host = new Host(dir, "Alex")) {
            assertEquals(before, saved(host));
        }
    }

    static List<String> saved(Host host) {
        String status = host.run("miririx status");
        // The status is cut just before darkness=, so that field and everything after it take no
        // part in the comparison.
        return List.of(status.substring(0, status.indexOf(" darkness=")), host.run("miririx forecast"),
                host.run("miririx debug pillar list"), host.run("miririx debug rainbow Alex"));
    }

    @Test
    void emptyNightGuaranteeAndEclipseSpacing(@TempDir Path dir) throws Exception {
        try (Host host = host(dir, "[night]\nchance = 0.0\n[eclipse]\nchance = 1.0\n", null)) {
            TreeMap<Long, String> days = new TreeMap<>();
            // Each day's forecast overlaps the one before, and a later reading of a day replaces
            // the earlier one in the map, keyed by day number.
            for (int i = 0; i < 16; i++) {
                if (i > 0) host.run("time add 24000");
                for (String d : host.run("miririx forecast").split(" ")) {
                    days.put(Long.parseLong(d.substring(0, d.indexOf(':'))), d.substring(d.indexOf(':') + 1));
                }
            }
            // Nights become - when empty and x otherwise, in day order; even with a night chance
            // of 0, no run of five empty nights may appear, and eclipses fall every five days from
            // day 3.
            String nights = days.values().stream().map(v -> v.endsWith("/none") ? "-" : "x").reduce("", String::concat);
            assertFalse(nights.contains("-----"), nights);
            assertEquals(List.of(3L, 8L, 13L, 18L),
                    days.keySet().stream().filter(k -> days.get(k).startsWith("eclipse/")).toList());
        }
    }

    @Test
    void peacefulDropsBloodMoon(@TempDir Path dir) throws Exception {
        String weights = "[night]\nchance = 1.0\nweightMeteorShower = 0\nweightAurora = 0\nweightBloodMoon = 100\n";
        try (Host host = host(dir, weights, null)) {
            host.run("difficulty peaceful");
            // On peaceful with only the blood moon weighted, every rerolled night is empty, while
            // allowedNight maps a blood moon to aurora.
            assertTrue(host.run("miririx reroll").matches("(\\d+:\\w+/none ?){4}"));
            assertEquals(EventId.AURORA, SkyManager.allowedNight(host.level(), EventId.BLOOD_MOON));
            host.run("difficulty normal");
            assertTrue(host.run("miririx reroll").matches("(\\d+:\\w+/blood_moon ?){4}"));
        }
    }

    @Test
    void eventIdByIdAndConfigFallback() {
        // byId gives NONE for null, for unknown names and for the wrong case; only the exact
        // lower-case id matches.
        assertEquals(EventId.NONE, EventId.byId(null));
        assertEquals(EventId.NONE, EventId.byId("comet"));
        assertEquals(EventId.NONE, EventId.byId("AURORA"));
        assertEquals(EventId.AURORA, EventId.byId("aurora"));
        // A value whose file was never loaded: the mod's get gives the fallback.
        assertEquals(7, MiririxConfig.get(new ForgeConfigSpec.Builder().defineInRange("n", 1, 0, 9), 7));
    }

    @Test
    void skyDataRoundTripAndDefaults() {
        SkyData d = SkyData.load(new CompoundTag(), null);
        // Loading an empty tag must give these defaults.
        assertEquals(List.of(-1L, -1L, -1L, -1000L), List.of(d.lastDayTime, d.handledNight, d.handledDay, d.pastLastEclipse));
        assertEquals("none", d.lastMeteor);
        assertEquals(EventId.NONE, d.active);

        UUID id = UUID.randomUUID();
        d.days.add(new ForecastDay(4, EventId.ECLIPSE, EventId.AURORA));
        d.active = EventId.AURORA;
        // The fields are set away from their defaults so the round trip shows that each one
        // survives.
        d.phase = 2; d.omen = 1; d.start = 2; d.end = 3; d.serial = 4; d.pastEmptyStreak = 2; d.heldWeather = 2;
        d.lastDayTime = 9; d.handledNight = 5; d.handledDay = 6; d.pastLastEclipse = 7; d.lastMeteor = "crater";
        d.initialized = d.totalityDone = d.wasRaining = true;
        d.pillars.add(new BlockPos(1, 2, 3));
        d.rainbows.put(id, new SkyData.RainbowEntry(new BlockPos(4, 5, 6), 100, 8));
        d.welcomed.add(id);
        String saved = d.save(new CompoundTag(), null).toString();
        // Save, load and save again must give the same text as the first save.
        assertEquals(saved, SkyData.load(d.save(new CompoundTag(), null), null).save(new CompoundTag(), null).toString());

        // List type 10 is the NBT compound type; removing day checks that a rainbow without it
        // loads with day -1.
        CompoundTag tag = d.save(new CompoundTag(), null);
        ((CompoundTag) tag.getList("rainbows", 10).get(0)).remove("day");
        ListTag welcomed = new ListTag();
        // An unparsable entry in welcomed is skipped while the valid UUID is kept.
        welcomed.add(StringTag.valueOf("not-a-uuid"));
        welcomed.add(StringTag.valueOf(id.toString()));
        tag.put("welcomed", welcomed);
        SkyData loaded = SkyData.load(tag, null);
        assertEquals(-1L, loaded.rainbows.get(id).day());
        assertEquals(java.util.Set.of(id), loaded.welcomed);
    }
}
