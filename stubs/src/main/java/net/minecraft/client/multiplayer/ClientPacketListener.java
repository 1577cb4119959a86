// Stand-in for Minecraft's ClientPacketListener (the host is not served here): the local client's end of the link to the server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/** Receives what the server sends to the local player: sounds and system messages. */
public class ClientPacketListener {

    /** System and action-bar messages shown to the player, oldest first. */
    public final List<Component> shown = new ArrayList<>();

    /** A sound the player hears: posts PlaySoundEvent for the sound about to play. */
    public void handleSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(new SoundInstance(sound, source)));
    }

    /** A system (or, with overlay, action-bar) message; a cancelled one is not shown. */
    public void handleSystemChat(Component message, boolean overlay) {
        if (!MinecraftForge.EVENT_BUS.post(new SystemMessageReceivedEvent(message, overlay))) {
            shown.add(message);
        }
    }
}
