// Stand-in launcher for Minecraft with Forge (the host is not served here): does the host's part for the mod and no more.
package net.minecraft.client.main;

import com.miririx.Miririx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * A single-player host: its own server (overworld and nether) and one local client. Usage:
 * {@code Main [--gameDir <dir>] [player...]}, then console commands on standard input, one a line.
 * Time only moves on {@code /tick step N}; {@code /stop} or the end of input saves and stops.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("run");
        List<String> players = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else players.add(args[i]);
        }
        run(gameDir, players, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts the host, runs every line of {@code in} as a console command, then stops. */
    public static void run(Path gameDir, List<String> players, BufferedReader in, PrintStream out) throws IOException {
        MinecraftServer server = start(gameDir, players, out);
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            if (!line.isBlank()) command(server, line);
        }
        stop(server);
    }

    /**
     * Creates the server in {@code gameDir/world}, loads the mod as Forge does (config in
     * {@code gameDir/config}) and logs in the players; the first one plays on the local client.
     */
    public static MinecraftServer start(Path gameDir, List<String> players, PrintStream out) {
        FMLEnvironment.dist = Dist.CLIENT;
        Bootstrap.bootStrap();
        ModLoader.load(Miririx.class, gameDir.resolve("config"));
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        server.console = out;
        server.getCommands();
        List<String> names = players.isEmpty() ? List.of("Dev") : players;
        for (String name : names) {
            ServerPlayer player = new ServerPlayer(server, server.overworld(), PlayerList.profile(name));
            ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
            player.connection = connection;
            if (name.equals(names.get(0))) {
                Minecraft.start(server, player, gameDir);
                server.afterTick.add(() -> Minecraft.getInstance().runTick());
            }
            server.getPlayerList().placeNewPlayer(connection, player);
        }
        return server;
    }

    /** Runs one line as the server console (permission 4); a leading / is optional. */
    public static void command(MinecraftServer server, String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.strip());
    }

    /** Players log out (and the client leaves), saved data is written, ServerStoppedEvent is posted. */
    public static void stop(MinecraftServer server) {
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            server.getPlayerList().remove(player);
        }
        if (Minecraft.getInstance() != null) Minecraft.getInstance().disconnect();
        server.halt(false);
        server.saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
