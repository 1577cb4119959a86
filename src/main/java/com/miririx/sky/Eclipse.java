package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EclipseMath;
import com.miririx.EventId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Eclipse darkness window and the prism pillars that appear at totality.
 */
public final class Eclipse {
    private Eclipse() {}

    /**
     * Current eclipse window, read by the sky-darken mixin through {@link #serverDarkness}.
     */
    private static volatile long darkStart, darkEnd;

    /** Eclipse darkness at the given day time; 0 when no eclipse window is set. */
    public static float serverDarkness(long dayTime) {
        // Each field is read once, so the e > s check and the darkness call use the same values.
        long s = darkStart, e = darkEnd;
        // An end not after start, including both at 0 after a reset, means no window and no
        // darkness.
        return e > s ? EclipseMath.darkness(dayTime, s, e) : 0f;
    }

    /** Mirrors the event window while an eclipse is ongoing; clears it otherwise. */
    public static void syncDarkness(SkyData d) {
        // Only phase 2 of an eclipse sets a window. Any other state clears it on every tick.
        if (d.active == EventId.ECLIPSE && d.phase == 2) {
            darkStart = d.start;
            darkEnd = d.end;
        } else {
            darkStart = 0L;
            darkEnd = 0L;
        }
    }

    /** Clears the darkness window and the queued pillars. */
    public static void reset() {
        darkStart = 0L;
        darkEnd = 0L;
        PENDING_ADD.clear();
    }

    /** Pillar positions queued to be added after the pillar tick. */
    private static final List<BlockPos> PENDING_ADD = new ArrayList<>();

    /**
     * Order matters: sync the window, handle totality or cleanup, tick the pillars, then merge the
     * queue. Merging last keeps d.pillars unchanged while tickPillars iterates it, and new prisms
     * first tick on the next call.
     */
    public static void tick(ServerLevel level, SkyData d) {
        syncDarkness(d);
        long t = level.getDayTime();
        boolean eclipse = d.active == EventId.ECLIPSE && d.phase == 2;

        if (eclipse && EclipseMath.isTotality(t, d.start, d.end)) {
            // totalityDone is stored in SkyData and marked dirty, so prisms spawn once per
            // eclipse.
            if (!d.totalityDone) {
                d.totalityDone = true;
                d.setDirty();
                // Up to three prisms on ground near each observer.
                for (Vec3 o : Observers.positions(level)) {
                    for (int i = 0; i < Balance.PILLARS_PER_OBSERVER; i++) {
                        // Three tries per observer. A try with no standing spot adds nothing, so
                        // fewer than three may appear.
                        int[] xz = Ground.ring(o, Balance.PILLAR_DIST_MIN, Balance.PILLAR_DIST_MAX, level.random);
                        BlockPos p = Ground.standing(level, xz[0], xz[1]);
                        if (p != null) PENDING_ADD.add(p);
                    }
                }
                SkyManager.notifyAll(level, EventId.ECLIPSE, "totality");
            }
        } else if (!d.pillars.isEmpty() || !PENDING_ADD.isEmpty()) {
            // Outside totality every prism bursts once and all of them are removed.
            for (BlockPos p : d.pillars) {
                level.sendParticles(ParticleTypes.END_ROD,
                        p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5, 12, 0.2, 1.0, 0.2, 0.02);
            }
            d.pillars.clear();
            PENDING_ADD.clear();
            d.setDirty();
        }
        // Runs even right after the clear. It returns at once when there are no pillars.
        tickPillars(level, d);
        if (!PENDING_ADD.isEmpty()) {
            d.pillars.addAll(PENDING_ADD);
            PENDING_ADD.clear();
            d.setDirty();
        }
    }

    /** Queues a prism to be added at the end of the next tick. */
    public static void addPillar(BlockPos p) {
        // An immutable copy, so a mutable BlockPos reused by the caller can't change the queued
        // position.
        PENDING_ADD.add(p.immutable());
    }

    private static void tickPillars(ServerLevel level, SkyData d) {
        if (d.pillars.isEmpty()) return;
        long now = level.getGameTime();
        List<BlockPos> touched = new ArrayList<>();
        // Touched prisms are collected and removed after the loop, not during it.
        for (BlockPos p : d.pillars) {
            Vec3 base = Vec3.atBottomCenterOf(p);
            if (now % 2 == 0) { // column particles every other tick for nearby players
                for (var pl : level.players()) {
                    // Within 160 blocks. The true flag lets the particles render past the normal
                    // particle range.
                    if (pl.distanceToSqr(base) < 160.0 * 160.0) {
                        // Twelve particles at y 0, 2, ... 22, each raised by a random 0 to 2,
                        // giving a column about 24 blocks tall.
                        for (int y = 0; y < Balance.PILLAR_HEIGHT; y += 2) {
                            level.sendParticles(pl, ParticleTypes.END_ROD, true,
                                    base.x, base.y + y + level.random.nextDouble() * 2.0, base.z,
                                    1, 0.12, 0.3, 0.12, 0.0);
                        }
                        level.sendParticles(pl, ParticleTypes.ELECTRIC_SPARK, true,
                                base.x, base.y + 0.3, base.z, 2, 0.3, 0.1, 0.3, 0.0);
                    }
                }
            }
            // Every 40 ticks, once per prism.
            if (now % 40 == 0) {
                level.playSound(null, base.x, base.y + 1.0, base.z,
                        SoundEvents.BEACON_AMBIENT, SoundSource.AMBIENT, 1.6f, 0.55f);
            }
            // Every second, monsters within 4 blocks of the prism catch fire.
            if (now % Balance.PILLAR_BURN_INTERVAL == 0) {
                // The box finds candidates cheaply. The squared-distance check below trims them to
                // a 4-block sphere.
                AABB box = new AABB(base, base).inflate(Balance.PILLAR_BURN_RADIUS);
                for (Mob m : level.getEntitiesOfClass(Mob.class, box,
                        m -> m instanceof Enemy && m.isAlive())) {
                    if (m.distanceToSqr(base) <= Balance.PILLAR_BURN_RADIUS * Balance.PILLAR_BURN_RADIUS) {
                        // Only mobs that implement Enemy are set alight.
                        m.igniteForSeconds(Balance.PILLAR_BURN_SECONDS);
                    }
                }
            }
            // player touch: within 1.5 blocks of the column axis, from 2 below to 3 above the base
            for (var pl : level.players()) {
                double dx = pl.getX() - base.x;
                double dz = pl.getZ() - base.z;
                double dy = pl.getY() - base.y;
                // Spectators never touch a prism. Both dy bounds are exclusive.
                if (pl.isSpectator() || dx * dx + dz * dz > Balance.PILLAR_TOUCH_RADIUS * Balance.PILLAR_TOUCH_RADIUS
                        || dy <= -2.0 || dy >= 3.0) continue;
                touched.add(p);
                consume(level, p, pl);
                // One player consumes a prism. The break keeps it from being consumed twice.
                break;
            }
        }
        if (!touched.isEmpty()) {
            // Removed after the loop so d.pillars is never changed while it is iterated.
            d.pillars.removeAll(touched);
            d.setDirty();
        }
    }

    /** Consume a prism: particles and sounds, plus regeneration and absorption for the player, if any. */
    public static void consume(ServerLevel level, BlockPos p, @Nullable ServerPlayer player) {
        Vec3 base = Vec3.atBottomCenterOf(p);
        level.sendParticles(ParticleTypes.FIREWORK, base.x, base.y + 1.2, base.z, 50, 0.4, 0.8, 0.4, 0.15);
        level.sendParticles(ParticleTypes.END_ROD, base.x, base.y + 1.0, base.z, 40, 0.3, 1.5, 0.3, 0.08);
        level.playSound(null, base.x, base.y + 1.0, base.z,
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.5f, 1.2f);
        level.playSound(null, base.x, base.y + 1.0, base.z,
                SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0f, 1.4f);

        // A null player, as from touchNear, gets the particles and sounds only.
        if (player != null) {
            // 10 s of Regeneration II (200 ticks) and 60 s of Absorption I.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, Balance.PILLAR_REGEN_TICKS,
                    Balance.PILLAR_REGEN_AMPLIFIER));
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, Balance.PILLAR_ABSORPTION_TICKS,
                    Balance.PILLAR_ABSORPTION_AMPLIFIER));
        }
    }

    /** True if a prism within 3 blocks was consumed. */
    public static boolean touchNear(ServerLevel level, SkyData d, BlockPos at) {
        // Picks the nearest prism within 3 blocks (distSqr at most 9). On a tie the first one
        // found wins.
        BlockPos best = null;
        for (BlockPos p : d.pillars) {
            if (p.distSqr(at) <= 3.0 * 3.0 && (best == null || p.distSqr(at) < best.distSqr(at))) {
                best = p;
            }
        }
        if (best == null) return false;
        // This removes from d.pillars directly, so it must not run while tickPillars is iterating
        // them.
        d.pillars.remove(best);
        d.setDirty();
        consume(level, best, null);
        return true;
    }
}
