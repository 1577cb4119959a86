/*
 * Runs server-side each tick and drives three jobs. The first is extra spawns around observers
 * during a blood moon or an eclipse in phase 2. The second is red dust on living blood-marked
 * mobs, sent only to players within range. The third is a periodic sweep that strips stale marks,
 * which runs whether or not an event is active.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import org.joml.Vector3f;

/** Blood moon effects: extra spawns, particles on marked mobs, and cleanup of stale marks. */
public final class BloodMoon {
    private BloodMoon() {}

    /**
     * The color is RGB (0.85, 0.05, 0.05) and the particle scale is 1.1.
     */
    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.05f), 1.1f);

    public static void tick(ServerLevel level, SkyData d) {
        long now = level.getGameTime();
        boolean blood = d.active == EventId.BLOOD_MOON && d.phase == 2;
        boolean eclipse = d.active == EventId.ECLIPSE && d.phase == 2;

        // Extra spawns around observers; an eclipse runs at half the blood moon rate.
        if ((blood && now % Balance.BLOOD_SPAWN_INTERVAL == 0) || (eclipse && now % Balance.ECLIPSE_SPAWN_INTERVAL == 0)) {
            // One extra-spawn pass runs per observer position.
            for (var pos : Observers.positions(level)) {
                ExtraSpawns.pass(level, pos, level.random);
            }
        }

        // red particles near blood-marked mobs
        if (blood && (now % Balance.BLOOD_PARTICLE_INTERVAL == 0) && !level.players().isEmpty()) {
            // Distances are compared squared, so no square root is needed.
            double r2 = Balance.BLOOD_PARTICLE_RANGE * Balance.BLOOD_PARTICLE_RANGE;
            for (var entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob) || !mob.isAlive() || !Marks.isBlood(mob)) continue;
                for (var p : level.players()) {
                    if (p.distanceToSqr(mob) <= r2) {
                        // These particles are sent to this one player only. They are centred at
                        // 60% of the mob's height and spread by its bounding box: 0.4 of its width
                        // sideways and 0.3 of its height vertically.
                        level.sendParticles(p, RED, false,
                                mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(),
                                4, mob.getBbWidth() * 0.4, mob.getBbHeight() * 0.3, mob.getBbWidth() * 0.4, 0.0);
                    }
                }
            }
        }

        // The sweep runs on its interval even with no event active, so marks left after an event
        // ends get cleared.
        if (now % Balance.MARK_SWEEP_INTERVAL == 0) {
            sweep(level, d);
        }
    }

    /** Strips marks from mobs whose event is no longer current; returns how many. */
    public static int sweep(ServerLevel level, SkyData d) {
        List<Mob> stale = new ArrayList<>();
        for (var entity : level.getAllEntities()) {
            if (!(entity instanceof Mob mob)) continue;
            String mark = Marks.mark(mob);
            // An empty mark means the mob is unmarked. Unlike countMarked, this sweep also
            // includes mobs that are not alive.
            if (mark.isEmpty()) continue;
            if (!Marks.isCurrent(mob, d)) stale.add(mob);
        }
        // Marks are stripped only after the entity scan has finished.
        stale.forEach(Marks::strip);
        return stale.size();
    }

    public static int countMarked(ServerLevel level, String mark) {
        int n = 0;
        for (var e : level.getAllEntities()) {
            // Only living mobs whose mark equals the given string exactly are counted.
            if (e instanceof Mob m && m.isAlive() && mark.equals(Marks.mark(m))) n++;
        }
        return n;
    }
}
