/*
 * A record carrying the event id string, the phase and the start and end times. Its codec pairs
 * with a handler that forwards it only on a physical client.
 */
package com.miririx.network;

import com.miririx.client.ClientPacketHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Syncs the active sky event, its phase and its time window to the client.
 */
public record SkyStatePacket(String eventId, int phase, long start, long end) {

    /**
     * The write order is string, varint, long, long. decode must read in exactly this order.
     */
    public static void encode(SkyStatePacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.eventId);
        buf.writeVarInt(msg.phase);
        buf.writeLong(msg.start);
        buf.writeLong(msg.end);
    }

    public static SkyStatePacket decode(FriendlyByteBuf buf) {
        return new SkyStatePacket(buf.readUtf(), buf.readVarInt(), buf.readLong(), buf.readLong());
    }

    public static void handle(SkyStatePacket msg, CustomPayloadEvent.Context ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientPacketHandler.onSkyState(msg);
        }
        // The packet is marked handled even on a dedicated server, where nothing is forwarded.
        ctx.setPacketHandled(true);
    }
}
