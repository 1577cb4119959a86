/*
 * Drives a mod host through server commands and checks what reaches the client side: the sounds a
 * player hears and their matching log lines, the synced ClientState event and rainbow, SkyFx fade
 * values, draw counts and restored render flags, QA chat commands, packet round trips and
 * SkyColors arithmetic. ClientState and SkyFx keep static state shared by every test, so clear()
 * resets both after each one. Tests that need a world open a Host on the temporary directory
 * inside try-with-resources.
 */
package com.miririx.client;

import static org.junit.jupiter.api.Assertions.*;

import com.miririx.EventId;
import com.miririx.Host;
import com.miririx.network.RainbowPacket;
import com.miririx.network.SkyStatePacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    /**
     * Each test gets a fresh directory; syncOnJoinDimensionAndRainbow opens a second Host on the
     * same one, and that is how the aurora and rainbow come back after a restart.
     */
    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        // Without this, an event or fade left by one test would leak into the next, because both
        // classes hold their state in static fields.
        ClientState.reset();
        SkyFx.reset();
    }

    /** What the mod logged (slf4j-simple writes to System.err) while {@code r} ran. */
    static String logged(Runnable r) {
        // The original stream is restored in finally, so an exception inside r cannot leave
        // System.err captured for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setErr(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setErr(err);
        }
        return b.toString();
    }

    @Test
    void cuesReachPlayerAndClient() {
        try (Host h = new Host(dir, "Alex")) {
            ServerPlayer a = h.player("Alex");
            String log = logged(() -> {
                h.run("tick step 220"); // welcome rainbow: two chimes
                h.run("miririx start eclipse");
                h.run("tick step 1500"); // totality
                h.run("miririx debug forecast_set 0 night blood_moon");
                // 12000 - 1720 = 10280, bringing the ticks stepped so far (220 + 1500 + 10280) to
                // 12000.
                h.run("tick step " + (12000 - 1720)); // omen
                h.run("tick step 1000"); // start
            });
            var chime = SoundEvents.NOTE_BLOCK_CHIME.value();
            // Beacon ambient hums are filtered out, so only the event cues are compared, in
            // exactly this order.
            assertEquals(List.of(chime, chime, SoundEvents.BELL_BLOCK, SoundEvents.BEACON_ACTIVATE,
                    chime, SoundEvents.BEACON_DEACTIVATE), a.heard.stream()
                    .filter(s -> s != SoundEvents.BEACON_AMBIENT).toList()); // prisms hum nearby
            // A split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of "QA sound " occurrences; every heard sound, including the hums, must be
            // logged once.
            assertEquals(a.heard.size(), log.split("QA sound ", -1).length - 1);
            assertTrue(log.contains("QA sound minecraft:block.beacon.deactivate source=ambient"));
        }
    }

    @Test
    void syncOnJoinDimensionAndRainbow() {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start aurora");
            assertTrue(ClientState.active(EventId.AURORA));
            ServerPlayer a = h.player("Alex");
            // Entering the Nether clears the client event to NONE with phase 0, and returning to
            // the overworld syncs the aurora again.
            a.teleportTo(h.server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
            assertEquals(EventId.NONE, ClientState.event);
            assertEquals(0, ClientState.phase);
            a.teleportTo(h.level(), 0.5, 64, 0.5, 0, 0);
            assertTrue(ClientState.active(EventId.AURORA));
            h.run("miririx start rainbow Alex");
            assertTrue(ClientState.rainbowActive);
            assertEquals(h.sky().rainbows.get(a.getUUID()).pos(), ClientState.rainbowRoot);
        }
        // Closing the host resets the client, and reopening the same directory brings back both
        // the saved event and the rainbow.
        assertEquals(EventId.NONE, ClientState.event);
        try (Host h = new Host(dir, "Alex")) {
            assertTrue(ClientState.active(EventId.AURORA));
            assertTrue(ClientState.rainbowActive);
        }
    }

    @Test
    void fadesFollowTheStateAndLeavingResets() {
        try (Host h = new Host(dir, "Alex")) {
            h.run("miririx start aurora");
            h.run("tick step 1");
            // The fade moves 1/200 per tick: one tick gives 0.005, and 200 ticks give 1.
            assertEquals(0.005f, SkyFx.aurora(1), 1e-6f);
            h.run("tick step 199");
            assertEquals(1f, SkyFx.aurora(1), 1e-5f);
            h.run("miririx stop");
            h.run("tick step 1");
            assertEquals(0.995f, SkyFx.aurora(1), 1e-5f);
            // Leaving the world must drop the event and zero the fade at once, with no fade-out.
            h.close();
            assertEquals(EventId.NONE, ClientState.event);
            assertEquals(0f, SkyFx.aurora(1));
        }
    }

    @Test
    void eachVisualDrawsAndRestoresRenderState() {
        try (Host h = new Host(dir, "Alex")) {
            Minecraft mc = Minecraft.getInstance();
            for (String[] c : new String[][] {{"aurora", "18000"}, {"meteor_shower", "18000"},
                    {"blood_moon", "18000"}, {"eclipse", "6000"}, {"rainbow Alex", "6000"}}) {
                // Time 18000 is night for the night visuals; the eclipse and rainbow run at 6000.
                h.run("time set " + c[1]);
                h.run("miririx start " + c[0]);
                h.run("tick step 200");
                // The count is cleared after the 200-tick fade-in, so only the next 40 ticks are
                // measured.
                BufferUploader.reset();
                h.run("tick step 40"); // shooting stars come at random
                assertTrue(BufferUploader.draws > 0, c[0]);
                // Each visual must leave depth test, culling and depth writes on after drawing.
                assertTrue(RenderSystem.depthTest && RenderSystem.cull && RenderSystem.depthMask, c[0]);
                // vanilla night fog is blue over red; the blood moon leans it red
                assertEquals(c[0].equals("blood_moon"), mc.fogColor[0] > mc.fogColor[2], c[0]);
                h.run("miririx stop");
            }
        }
    }

    @Test
    void qaChatRunsHiddenAndOverlayIsShown() {
        try (Host h = new Host(dir, "Alex")) {
            Minecraft mc = Minecraft.getInstance();
            for (String c : List.of("camera back", "hud off", "gui 3", "lang fr_fr", "shot name")) {
                // Lines prefixed "tenpenqa: " run as QA commands and are not displayed; only the
                // plain "hello" reaches the shown list.
                h.run("tellraw Alex \"tenpenqa: " + c + "\"");
            }
            h.run("tellraw Alex hello");
            assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
            assertTrue(mc.options.hideGui);
            assertEquals(3, mc.options.guiScale().get());
            assertEquals("fr_fr", mc.options.languageCode);
            assertEquals("fr_fr", mc.getLanguageManager().getSelected());
            assertTrue(Files.isRegularFile(dir.resolve("screenshots/name.png")));
            List<Component> shown = h.player("Alex").connection.client.shown;
            assertEquals(List.of("hello"), shown.stream().map(Component::getString).toList());
            h.run("time set 18000");
            h.run("miririx start blood_moon");
            h.run("setblock 2 64 0 red_bed");
            // Using a bed during a blood moon is refused with the cannot_sleep overlay, which
            // becomes the second shown message.
            String log = logged(() -> h.run("miririx debug act Alex useon 2 64 0"));
            assertTrue(log.contains("QA overlay key=miririx.msg.cannot_sleep"), log);
            assertEquals(2, shown.size());
        }
    }

    @Test
    void packetsRoundTrip() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // 24000 * 200000 + 13000 is far beyond int range and the end is Long.MAX_VALUE, so any
        // narrowing of the times would fail equality.
        SkyStatePacket s = new SkyStatePacket("blood_moon", 2, 24000L * 200000 + 13000, Long.MAX_VALUE);
        // Negative coordinates, with x near the world's horizontal limit and y at -64, test the
        // sign handling of the packed position.
        RainbowPacket r = new RainbowPacket(true, new BlockPos(-29999999, -64, -123));
        SkyStatePacket.encode(s, buf);
        RainbowPacket.encode(r, buf);
        assertEquals(s, SkyStatePacket.decode(buf));
        assertEquals(r, RainbowPacket.decode(buf));
        // Both packets share one buffer, so zero bytes left shows each decode reads exactly what
        // its encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void skyColorsAndFxArithmetic() {
        try (Host h = new Host(dir, "Alex")) {
            Vec3 v = new Vec3(0.6, 0.7, 0.9);
            // With no event active, the sky is passed through unchanged, fog gives null (no
            // override), and darken returns its input.
            Vec3 n = SkyColors.sky(v, 1); // nothing active: the colour is kept
            assertEquals(List.of(0.6, 0.7, 0.9), List.of(n.x, n.y, n.z));
            assertNull(SkyColors.fog(0.5f, 0.5f, 0.5f, 1));
            assertEquals(0.6f, SkyColors.skyDarken(0.6f, 1));
            // phase 1 ramps to a quarter and holds it, never overshooting
            ClientState.event = EventId.BLOOD_MOON;
            ClientState.phase = 1;
            // At 0.005 per tick, 49 ticks give 0.245 and the 50th reaches 0.25.
            for (int i = 0; i < 49; i++) SkyFx.tick();
            assertTrue(SkyFx.bloodMoon(1) < 0.25f);
            SkyFx.tick();
            assertEquals(0.25f, SkyFx.bloodMoon(1), 1e-6f);
            for (int i = 0; i < 100; i++) SkyFx.tick();
            assertEquals(0.25f, SkyFx.bloodMoon(1));
            ClientState.phase = 2;
            SkyFx.tick();
            // Phase 2 moves the value from 0.25 to 0.255 in one tick; partial tick 0.5
            // interpolates to 0.2525.
            assertEquals(0.2525f, SkyFx.bloodMoon(0.5f), 1e-6f);
            // 0.255 + 200 * 0.005 = 1.255, so reaching exactly 1 shows the value is clamped.
            for (int i = 0; i < 200; i++) SkyFx.tick();
            assertEquals(1f, SkyFx.bloodMoon(1));
            Vec3 t = SkyColors.sky(v, 1);
            assertEquals(0.44, t.x, 1e-6);
            assertEquals(0.36, t.y, 1e-6);
            assertNotNull(SkyColors.fog(0.5f, 0.5f, 0.5f, 1));
            // an eclipse in totality at day time 0 crushes the sky, darken and raises the stars
            ClientState.reset();
            SkyFx.reset();
            ClientState.event = EventId.ECLIPSE;
            ClientState.phase = 2;
            // A start of -1500 and an end of 2500 place day time 0 inside the eclipse window.
            ClientState.startTime = -1500;
            ClientState.endTime = 2500;
            assertEquals(0.08 * 0.9, SkyColors.sky(v, 1).z, 1e-6);
            // Darken is capped at 0.2: 0.6 drops to 0.2, while 0.1 is already lower and is kept.
            assertEquals(0.2f, SkyColors.skyDarken(0.6f, 1), 1e-6f);
            assertEquals(0.1f, SkyColors.skyDarken(0.1f, 1));
            // Stars are raised to at least 0.9: 0.3 becomes 0.9, while 0.95 is kept.
            assertEquals(0.9f, SkyColors.stars(0.3f, 1), 1e-6f);
            assertEquals(0.95f, SkyColors.stars(0.95f, 1));
        }
    }
}
