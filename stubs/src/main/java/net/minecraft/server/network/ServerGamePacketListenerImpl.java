// Stand-in for Minecraft's ServerGamePacketListenerImpl (the host is not served here): plain working version for the mod's calls.
package net.minecraft.server.network;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientPacketListener;

/** A joined player's connection; client is set when the player plays on the local client. */
public class ServerGamePacketListenerImpl {
    @Nullable public ClientPacketListener client;
}
