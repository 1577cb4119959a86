// Stand-in for Forge's PlaySoundEvent (the host is not served here): posted when the client is about to play a sound.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {

    private final SoundInstance originalSound;

    public PlaySoundEvent(SoundInstance originalSound) {
        this.originalSound = originalSound;
    }

    public SoundInstance getOriginalSound() {
        return originalSound;
    }
}
