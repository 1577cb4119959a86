/*
 * A record that carries a flag for whether a rainbow is shown and its root position. It is written
 * as a boolean followed by a block position and read back in the same order. The handler forwards
 * the packet to the client handler only on a physical client.
 */
package com.miririx.network;

import com.miririx.client.ClientPacketHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public record RainbowPacket(boolean active, BlockPos root) {
    public static void encode(RainbowPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeBlockPos(msg.root);
    }

    public static RainbowPacket decode(FriendlyByteBuf buf) {
        return new RainbowPacket(buf.readBoolean(), buf.readBlockPos());
    }

    public static void handle(RainbowPacket msg, CustomPayloadEvent.Context ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientPacketHandler.onRainbow(msg);
        }
        // The packet is marked handled on both sides, including when nothing was forwarded.
        ctx.setPacketHandled(true);
    }
}
