/*
 * Runs the aurora's server effects only while the aurora is in phase 2. On ticks where the game
 * time is a multiple of the luck interval, every player in the level gets Luck. On multiples of
 * the grow interval, growPass samples random columns around each observer position and tries to
 * grow a plant once per sample.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Aurora event effects: luck for players and plant growth around observers. */
public final class Aurora {
    private Aurora() {}

    public static boolean active(SkyData d) {
        // Only phase 2 counts, so the other phases of the aurora have no effect.
        return d.active == EventId.AURORA && d.phase == 2;
    }

    public static void tick(ServerLevel level, SkyData d) {
        if (!active(d)) return;
        long now = level.getGameTime();

        if (now % Balance.AURORA_LUCK_INTERVAL == 0) {
            for (ServerPlayer p : level.players()) {
                // The flags are ambient true, particles hidden and icon shown.
                p.addEffect(new MobEffectInstance(MobEffects.LUCK, Balance.AURORA_LUCK_DURATION,
                        Balance.AURORA_LUCK_AMPLIFIER, true, false, true));
            }
        }

        // growth pass around observers once a second
        if (now % Balance.AURORA_GROW_INTERVAL == 0) {
            for (Vec3 pos : Observers.positions(level)) {
                growPass(level, pos, level.random);
            }
        }
    }

    /**
     * growPass returns the number of successful growths. tick ignores that number.
     */
    public static int growPass(ServerLevel level, Vec3 around, RandomSource random) {
        int grown = 0;
        int r = Balance.AURORA_GROW_RADIUS;
        for (int i = 0; i < Balance.AURORA_GROW_SAMPLES; i++) {
            // The offset is uniform over [-r, r]; for example, with r = 3, nextInt(7) gives 0..6,
            // and subtracting 3 gives -3..3.
            int x = (int) Math.floor(around.x) + random.nextInt(2 * r + 1) - r;
            int z = (int) Math.floor(around.z) + random.nextInt(2 * r + 1) - r;
            // Unloaded columns use up a sample without any attempt being made.
            if (!Ground.loaded(level, x, z)) continue;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // The loop tries the heightmap y and then the block one below it. The break after a
            // success limits each sample to one growth.
            for (int dy = 0; dy >= -1; dy--) {
                BlockPos p = new BlockPos(x, y + dy, z);
                if (Growth.canGrow(level, p) && Growth.growOnce(level, p, random)) {
                    grown++;
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            x + 0.5, p.getY() + 0.5, z + 0.5, 3, 0.25, 0.25, 0.25, 0.0);
                    break;
                }
            }
        }
        return grown;
    }
}
