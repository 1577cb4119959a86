// Stand-in for Minecraft's SoundInstance (the host is not served here): a sound about to be played on the client.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SoundInstance {

    private final SoundEvent sound;
    private final SoundSource source;

    public SoundInstance(SoundEvent sound, SoundSource source) {
        this.sound = sound;
        this.source = source;
    }

    public ResourceLocation getLocation() {
        return sound.getLocation();
    }

    public SoundSource getSource() {
        return source;
    }
}
