/*
 * Copies sky-event and rainbow packets into the static fields of ClientState. The rainbow callback
 * also records the client game time whenever the rainbow turns on or off or moves, which gives the
 * renderer a start point for its fade.
 */
package com.miririx.client;

import com.miririx.EventId;
import com.miririx.network.RainbowPacket;
import com.miririx.network.SkyStatePacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-side packet callbacks. Only ever loaded on the client dist. */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {

    private ClientPacketHandler() {
    }

    /**
     * Falls back to 0 when no level is loaded yet.
     */
    private static long now() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null ? mc.level.getGameTime() : 0L;
    }

    public static void onSkyState(SkyStatePacket msg) {
        ClientState.event = EventId.byId(msg.eventId());
        ClientState.phase = msg.phase();
        ClientState.startTime = msg.start();
        ClientState.endTime = msg.end();
    }

    public static void onRainbow(RainbowPacket msg) {
        // Stamp the transition so the sky fades in/out instead of popping.
        if (ClientState.rainbowActive != msg.active() || !ClientState.rainbowRoot.equals(msg.root())) {
            ClientState.rainbowChangedAt = now();
        }
        // Stored only after the change test above, because that test reads the old values.
        ClientState.rainbowActive = msg.active();
        ClientState.rainbowRoot = msg.root();
    }
}
