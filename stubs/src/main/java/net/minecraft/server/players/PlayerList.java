// Stand-in for Minecraft's PlayerList (the host is not served here): plain working version for the mod's calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players online. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** On top of the ground at the world spawn, column (0, 0) of the level. */
    public static Vec3 spawnPoint(ServerLevel level) {
        return new Vec3(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5);
    }

    /**
     * Logs a player in on its connection (an offline-mode UUID from the name, so it stays the same
     * across restarts) at the spawn in the overworld, and posts PlayerLoggedInEvent. The same name
     * again replaces the old login.
     */
    public ServerPlayer placeNewPlayer(ServerGamePacketListenerImpl connection, ServerPlayer player) {
        ServerPlayer old = getPlayerByName(player.getGameProfile().getName());
        if (old != null) remove(old);
        Vec3 spawn = spawnPoint(player.serverLevel());
        player.setPos(spawn.x, spawn.y, spawn.z);
        player.connection = connection;
        players.add(player);
        player.serverLevel().addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The offline-mode profile of a player name: the same UUID on every start. */
    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Logs a player out: PlayerLoggedOutEvent first, then it leaves its level. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayer(player);
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
}
