package com.miririx;

import com.miririx.sky.SkyData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Test helper: the host started the launcher's way in a game folder, driven by console commands. */
public final class Host implements AutoCloseable {
    public final MinecraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Host(Path gameDir, String... players) {
        server = Main.start(gameDir, List.of(players), new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Writes a config file (common or client) into the game folder before the host starts. */
    public static void config(Path gameDir, String side, String toml) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/miririx-" + side + ".toml"), toml);
    }

    /** Runs one console command and returns what it printed. */
    public String run(String command) {
        out.reset();
        Main.command(server, command);
        return out.toString(StandardCharsets.UTF_8).strip();
    }

    public ServerLevel level() {
        return server.overworld();
    }

    public SkyData sky() {
        return SkyData.get(level());
    }

    public ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    @Override
    public void close() {
        Main.stop(server);
    }
}
