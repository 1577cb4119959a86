/*
 * Owns the mod's single SimpleChannel. Both packet types on it go from server to client, and the
 * helpers here build packets from the overworld's SkyData for one player at a time. register must
 * run before any of the send helpers, because it adds both message types and then builds the
 * channel. Both state helpers read overworld data whatever dimension the player is in, and send an
 * "off" packet to anyone outside the overworld.
 */
package com.miririx.network;

import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.sky.SkyData;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Channel + packets. Server→client only.
 */
public final class MiririxNetwork {
    private MiririxNetwork() {}

    private static final int VERSION = 1;

    /**
     * The channel is named miririx:main and advertises VERSION as its protocol version.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("miririx", "main"))
            .networkProtocolVersion(VERSION)
            .simpleChannel();

    public static void register() {
        // Each message type is tied to its encoder, decoder and handler. consumerMainThread runs
        // the handler on the receiving side's main thread instead of the network thread.
        CHANNEL.messageBuilder(SkyStatePacket.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SkyStatePacket::encode)
                .decoder(SkyStatePacket::decode)
                .consumerMainThread(SkyStatePacket::handle)
                .add();
        CHANNEL.messageBuilder(RainbowPacket.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RainbowPacket::encode)
                .decoder(RainbowPacket::decode)
                .consumerMainThread(RainbowPacket::handle)
                .add();
        // build is called only after every message type has been added.
        CHANNEL.build();
    }

    private static void send(ServerPlayer player, Object msg) {
        // Players without a connection are skipped silently and nothing is queued for them.
        if (player.connection != null) {
            CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
        }
    }

    public static void sendSkyState(ServerPlayer player) {
        ServerLevel overworld = player.server.overworld();
        SkyData d = SkyData.get(overworld);
        // A real state is sent only when the player is in the overworld and an event is active.
        // Every other case gets NONE with zeroed phase and times, which tells the client to clear
        // its sky.
        if (player.level().dimension() == Level.OVERWORLD && d.active != EventId.NONE) {
            send(player, new SkyStatePacket(d.active.id(), d.phase, d.start, d.end));
        } else {
            send(player, new SkyStatePacket(EventId.NONE.id(), 0, 0L, 0L));
        }
    }

    public static void broadcastSkyState(MinecraftServer server) {
        // The broadcast goes through sendSkyState for each player, so each one still gets the
        // packet that fits their own dimension.
        server.getPlayerList().getPlayers().forEach(MiririxNetwork::sendSkyState);
    }

    public static void sendRainbow(ServerPlayer player) {
        SkyData d = SkyData.get(player.server.overworld());
        // Rainbows are keyed by player UUID, so each player sees at most their own rainbow.
        SkyData.RainbowEntry r = d.rainbows.get(player.getUUID());
        if (r != null && player.level().dimension() == Level.OVERWORLD) {
            send(player, new RainbowPacket(true, r.pos()));
            // The position is logged without spaces; for example, "1, 64, -3" becomes "1,64,-3".
            qa("rainbow", player, "on " + r.pos().toShortString().replace(" ", ""));
        } else {
            send(player, new RainbowPacket(false, BlockPos.ZERO));
            qa("rainbow", player, "off");
        }
    }

    private static void qa(String what, ServerPlayer player, String detail) {
        // Nothing is logged unless DEV_QA is set.
        if (Miririx.DEV_QA) {
            Miririx.LOGGER.info("[miririx] QA sent {} to {}: {}", what, player.getGameProfile().getName(), detail);
        }
    }
}
