// Stand-in for Minecraft's SoundType (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The sounds a block makes, with their volume and pitch. */
public class SoundType {
    public static final SoundType DECORATED_POT = new SoundType(1.0F, 1.0F, SoundEvents.DECORATED_POT_BREAK,
            SoundEvents.DECORATED_POT_STEP, SoundEvents.DECORATED_POT_PLACE, SoundEvents.DECORATED_POT_HIT,
            SoundEvents.DECORATED_POT_FALL);

    private final float volume, pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    @Override
    public String toString() {
        return "SoundType[" + volume + ", " + pitch + ", break=" + breakSound + ", step=" + stepSound + ", place=" + placeSound + ", hit=" + hitSound
                + ", fall=" + fallSound + "]";
    }
}
