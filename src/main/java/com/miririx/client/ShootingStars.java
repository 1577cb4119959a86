/*
 * Spawns, ages and draws meteors on a sphere of radius 100 round the viewer. Each render call
 * takes the frame time from the shared lastTime, prunes the shared STREAKS list, may spawn one
 * streak at a rate scaled by strength, then draws all live streaks in one additive triangle batch;
 * clear resets both. A streak is a moving arc of a great circle with a tapering band and a bright
 * head.
 */
package com.miririx.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Shooting stars: short bluish-white streaks along great circles of the sky that fade out
 * without leaving a trail. There is a small chance a star is big, spawning longer and slower.
 */
@OnlyIn(Dist.CLIENT)
final class ShootingStars {

    private ShootingStars() {}

    private static final float RADIUS = 100.0F;
    private static final float MEAN_GAP = 0.35F;
    private static final int MAX = 8;
    private static final float BIG_CHANCE = 0.08F;

    private static final int SEGMENTS = 12;
    private static final float TAIL = 0.45F;
    private static final int DISC_SIDES = 14;

    private record Streak(Vector3f origin, Vector3f dir, float length, float width,
                          float duration, float born, boolean big) {}

    private static final List<Streak> STREAKS = new ArrayList<>();
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * -1 marks no previous frame, so the next render takes dt as zero.
     */
    private static float lastTime = -1.0F;

    static void clear() {
        STREAKS.clear();
        lastTime = -1.0F;
    }

    static void render(Matrix4f m, float now, float strength) {
        // Frame time, for a frame-rate-independent spawn rate.
        float dt = lastTime < 0.0F ? 0.0F : now - lastTime;
        lastTime = now;
        // A negative gap, or one over 1 unit such as after a pause or a time reset, spawns nothing
        // this frame.
        if (dt < 0.0F || dt > 1.0F) dt = 0.0F;

        // Also drops streaks born after now, which only happens if time moves backwards.
        STREAKS.removeIf(s -> now - s.born > s.duration || now < s.born);

        // Spawn chance per frame is dt * strength / MEAN_GAP: at 60 frames a unit and strength 1
        // that is about 0.048, roughly one streak every 0.35 units, with at most MAX alive.
        if (strength > 0.0F && STREAKS.size() < MAX && RANDOM.nextFloat() < (dt * strength) / MEAN_GAP) {
            STREAKS.add(spawn(now));
        }
        if (STREAKS.isEmpty() || strength <= 0.0F) return;

        SkyDraw.additive();

        var b = SkyDraw.begin(VertexFormat.Mode.TRIANGLES);
        for (Streak s : STREAKS) draw(b, m, s, now, Math.min(1.0F, strength * 2.5F));
        SkyDraw.draw(b);
    }

    private static Streak spawn(float now) {
        // A great-circle path starting at a random point of the sky.
        double az = RANDOM.nextDouble() * Math.PI * 2.0;
        // Elevation is 20 to 70 degrees; origin is a unit vector, and east and up are the unit
        // tangents at it along azimuth and elevation, all three mutually perpendicular.
        double el = Math.toRadians(20.0 + RANDOM.nextDouble() * 50.0);
        Vector3f origin = new Vector3f(
                (float) (Math.cos(el) * Math.sin(az)),
                (float) Math.sin(el),
                (float) (-Math.cos(el) * Math.cos(az)));
        Vector3f east = new Vector3f((float) Math.cos(az), 0.0F, (float) Math.sin(az));
        Vector3f up = new Vector3f(
                (float) (-Math.sin(el) * Math.sin(az)),
                (float) Math.cos(el),
                (float) (Math.sin(el) * Math.cos(az)));
        double tilt = Math.toRadians(10.0 + RANDOM.nextDouble() * 45.0);
        float side = RANDOM.nextBoolean() ? 1.0F : -1.0F;
        // Heads left or right and downward by a tilt of 10 to 55 degrees; as a unit vector
        // perpendicular to origin, it makes at() trace a great circle.
        Vector3f dir = new Vector3f(east).mul((float) Math.cos(tilt) * side)
                .add(new Vector3f(up).mul((float) -Math.sin(tilt)))
                .normalize();

        boolean big = RANDOM.nextFloat() < BIG_CHANCE;
        // Big streaks are 40 degrees long, small ones 10 to 18.
        float length = (float) Math.toRadians(big ? 40.0 : 10.0 + RANDOM.nextDouble() * 8.0);
        float width = (float) Math.toRadians(big ? 0.55 : 0.42);
        float duration = big ? 1.6F : (0.6F + RANDOM.nextFloat() * 0.4F);
        return new Streak(origin, dir, length, width, duration, now, big);
    }

    private static Vector3f at(Streak s, float angle) {
        return new Vector3f(s.origin).mul((float) Math.cos(angle))
                .add(new Vector3f(s.dir).mul((float) Math.sin(angle)));
    }

    private static Vector3f tangentAt(Streak s, float angle) {
        return new Vector3f(s.origin).mul((float) -Math.sin(angle))
                .add(new Vector3f(s.dir).mul((float) Math.cos(angle)));
    }

    private static void draw(BufferBuilder b, Matrix4f m, Streak s, float now, float strength) {
        float age = now - s.born;
        float prog = age / s.duration;

        // Pop in, hold, fade out — never a leftover trail.
        float env = Math.min(1.0F, age / 0.10F);
        // After 70% of the duration, alpha falls linearly to zero at the end; prog 0.85 halves it.
        if (prog > 0.7F) env *= 1.0F - (prog - 0.7F) / 0.3F;
        env *= strength * (s.big ? 1.0F : 0.85F);
        if (env <= 0.0F) return;

        float head = s.length * Math.min(1.0F, prog);
        // The visible arc is at most 45% of length, trailing the head; for length 10 degrees at
        // prog 0.5, head is 5 and tail 0.5 degrees.
        float tail = Math.max(0.0F, head - s.length * TAIL);

        Vector3f prevL = null;
        Vector3f prevR = null;
        float prevF = 0.0F;
        for (int i = 0; i <= SEGMENTS; i++) {
            float f = i / (float) SEGMENTS;
            float angle = tail + (head - tail) * f;
            Vector3f p = at(s, angle);
            // Crossing position with tangent gives the direction across the path within the sky
            // surface.
            Vector3f side = new Vector3f(p).cross(tangentAt(s, angle)).normalize();
            // Half width tapers from 15% at the tail to full at the head; a small streak's full
            // half width is about 0.37 units.
            float half = s.width * 0.5F * (0.15F + 0.85F * f) * RADIUS;
            Vector3f c = p.mul(RADIUS);
            Vector3f l = new Vector3f(c).add(new Vector3f(side).mul(half));
            Vector3f r = new Vector3f(c).sub(new Vector3f(side).mul(half));
            if (prevL != null) quad(b, m, prevL, prevR, r, l, prevF, f, env);
            prevL = l;
            prevR = r;
            prevF = f;
        }

        Vector3f hp = at(s, head);
        Vector3f u = new Vector3f(hp).cross(tangentAt(s, head)).normalize();
        // u points across the path and w along it, both tangent to the sphere at the head, so the
        // discs lie flat against the sky.
        Vector3f w = new Vector3f(u).cross(hp).normalize();
        Vector3f hc = hp.mul(RADIUS);
        float core = s.width * 0.75F * RADIUS;
        // A soft cool bloom, then a tight white point (the star itself).
        disc(b, m, hc, u, w, core * (s.big ? 4.0F : 3.0F), 0.75F, 0.90F, 1.0F, 0.35F * env, 0.0F);
        // The white point keeps 30% of its alpha at the rim, unlike the bloom, which fades to
        // zero.
        disc(b, m, hc, u, w, core, 1.0F, 1.0F, 1.0F, env, 0.3F * env);
    }

    /** A faceted disc in the sphere-tangent plane {@code u}/{@code w}; radial falloff,
     *  centre at {@code ca}, edge at {@code ea}. */
    private static void disc(BufferBuilder b, Matrix4f m, Vector3f c, Vector3f u, Vector3f w,
                             float r, float cr, float cg, float cb, float ca, float ea) {
        for (int i = 0; i < DISC_SIDES; i++) {
            double t0 = Math.PI * 2.0 * i / DISC_SIDES;
            double t1 = Math.PI * 2.0 * (i + 1) / DISC_SIDES;
            Vector3f p0 = new Vector3f(c)
                    .add(new Vector3f(u).mul((float) Math.cos(t0) * r))
                    .add(new Vector3f(w).mul((float) Math.sin(t0) * r));
            Vector3f p1 = new Vector3f(c)
                    .add(new Vector3f(u).mul((float) Math.cos(t1) * r))
                    .add(new Vector3f(w).mul((float) Math.sin(t1) * r));
            SkyDraw.v(b, m, c.x, c.y, c.z, cr, cg, cb, ca);
            SkyDraw.v(b, m, p0.x, p0.y, p0.z, cr, cg, cb, ea);
            SkyDraw.v(b, m, p1.x, p1.y, p1.z, cr, cg, cb, ea);
        }
    }

    // The trail fades and grows cooler toward the tail (f 0 at the tail, 1 at the head).
    private static float alphaAt(float f) {
        // Quadratic: f 0.5 gives 0.2375, so most of the trail's light sits near the head.
        return 0.95F * f * f;
    }

    private static void quad(BufferBuilder b, Matrix4f m, Vector3f l0, Vector3f r0, Vector3f r1,
                             Vector3f l1, float f0, float f1, float env) {
        float a0 = alphaAt(f0) * env;
        float a1 = alphaAt(f1) * env;
        // Two triangles, l0-r0-r1 and r1-l1-l0, cover the band between consecutive cross-sections,
        // with each edge carrying its own alpha.
        color(b, m, l0, f0, a0);
        color(b, m, r0, f0, a0);
        color(b, m, r1, f1, a1);

        color(b, m, r1, f1, a1);
        color(b, m, l1, f1, a1);
        color(b, m, l0, f0, a0);
    }

    private static void color(BufferBuilder b, Matrix4f m, Vector3f p, float f, float a) {
        // Red rises from 0.55 to 1 and green from 0.82 to 1 with f squared, so the tail is bluish
        // and the head white.
        float t = f * f;
        SkyDraw.v(b, m, p.x, p.y, p.z, 0.55F + 0.45F * t, 0.82F + 0.18F * t, 1.0F, a);
    }
}
