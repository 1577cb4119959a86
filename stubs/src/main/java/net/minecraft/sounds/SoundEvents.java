// Stand-in for Minecraft's SoundEvents (the host is not served here): the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the sounds listed here, each built straight from its id and put in no registry,
 * unlike Minecraft, whose SoundEvents registers every sound in the sound event registry and gives
 * the note block sounds as registry references, not direct holders.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = of("block.amethyst_block.resonate");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = of("block.amethyst_cluster.break");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final SoundEvent BEACON_DEACTIVATE = of("block.beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent BELL_BLOCK = of("block.bell.use");
    public static final SoundEvent DECORATED_POT_BREAK = of("block.decorated_pot.break");
    public static final SoundEvent DECORATED_POT_FALL = of("block.decorated_pot.fall");
    public static final SoundEvent DECORATED_POT_HIT = of("block.decorated_pot.hit");
    public static final SoundEvent DECORATED_POT_PLACE = of("block.decorated_pot.place");
    public static final SoundEvent DECORATED_POT_STEP = of("block.decorated_pot.step");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST_FAR = of("entity.firework_rocket.large_blast_far");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = of("entity.firework_rocket.launch");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = of("entity.firework_rocket.twinkle");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE_FAR = of("entity.firework_rocket.twinkle_far");
    public static final SoundEvent GENERIC_EXPLODE = of("entity.generic.explode");
    public static final SoundEvent GENERIC_SPLASH = of("entity.generic.splash");
    public static final SoundEvent LAVA_EXTINGUISH = of("block.lava.extinguish");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent STONE_FALL = of("block.stone.fall");
    public static final SoundEvent STONE_HIT = of("block.stone.hit");
    public static final SoundEvent STONE_PLACE = of("block.stone.place");
    public static final SoundEvent STONE_STEP = of("block.stone.step");
    /** The note block sounds are held as Holders, as the mod unwraps them. */
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("block.note_block.bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(of("block.note_block.chime"));

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
