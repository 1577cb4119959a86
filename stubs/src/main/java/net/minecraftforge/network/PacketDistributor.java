// Stand-in for Forge's PacketDistributor (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

/** Picks the players a message goes to. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(T value) {
        return new PacketTarget(players.apply(value));
    }

    /** The players one send reaches. */
    public record PacketTarget(List<ServerPlayer> players) {}
}
