/*
 * Draws the eclipse on a flat plane at height Y over the sun. First comes a darkened disc, offset
 * sideways by the coverage still missing. Above 80% coverage it adds an additive corona of two
 * rings and pulsing rays. Around the start and end of totality it adds a short rim flash. Start
 * and end times come from ClientState, and EclipseMath turns them into the slide side and the
 * totality bounds.
 */
package com.miririx.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.miririx.EclipseMath;

import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * The eclipse overlay on the sun: a sky-coloured occluding disc that slides
 * in from one side, a corona with rays once coverage is nearly complete,
 * and a brief rim flash at the start and end of totality.
 */
@OnlyIn(Dist.CLIENT)
final class EclipseSun {

    private EclipseSun() {
    }

    private static final float Y = 99f;

    static final float DISC_RADIUS = 10f;

    /**
     * Sets how far the disc starts from the sun's centre; the offset shrinks linearly to 0 as
     * coverage reaches 1.
     */
    static final float DISC_TRAVEL = 24f;

    private static final float CORONA_FROM = 0.80f;

    private static final float RING_OUT = 15.5f;

    private static final int RAYS = 48;

    private static final float RAY_MIN = 15f;

    private static final float RAY_MAX = 40f;

    private static final float RAY_PERIOD = 8f;

    /**
     * Holds each ray's base length in [RAY_MIN, RAY_MAX) and its pulse phase in [0, 2π), both
     * filled once by the seeded loop below.
     */
    private static final float[] RAY_LEN = new float[RAYS];

    private static final float[] RAY_PHASE = new float[RAYS];

    private static final float CR = 1.0f;

    private static final float CG = 0.93f;

    private static final float CB = 0.75f;

    private static final float DIAMOND_TICKS = 30f;

    static {
        // A fixed seed gives the same ray pattern on every run.
        RandomSource r = RandomSource.create(518633L);
        for (int i = 0; i < RAYS; i++) {
            RAY_LEN[i] = RAY_MIN + r.nextFloat() * (RAY_MAX - RAY_MIN);
            RAY_PHASE[i] = r.nextFloat() * (float) Math.PI * 2f;
        }
    }

    static void render(Matrix4f m, float e, double day, float[] sky, float now, float clear) {
        if (e <= 0f || clear <= 0f) {
            return;
        }
        long start = ClientState.startTime;
        long end = ClientState.endTime;
        int side = EclipseMath.side((long) day, start, end);
        // Example: with side 1 and e 0.5 the disc centre sits 0.5 × 24 = 12 units along +x, and at
        // full coverage it lands on 0.
        float off = side * (1f - e) * DISC_TRAVEL;

        // disc: darkened sky colour covering the sun
        SkyDraw.normal();
        BufferBuilder b = SkyDraw.begin(VertexFormat.Mode.TRIANGLES);
        // The disc takes the sky colour at 55%, so it reads as a darker patch against the sky
        // around it.
        float k = 0.55f;
        SkyDraw.disc(b, m, off, Y, 0f, DISC_RADIUS, 48,
                sky[0] * k, sky[1] * k, sky[2] * k, clear, clear);
        SkyDraw.draw(b);

        // corona: ramps in between 80% and 95% coverage
        float corona = SkyDraw.smooth((e - CORONA_FROM) / (0.95f - CORONA_FROM)) * clear;
        // The ramp input is (e − 0.80) / 0.15, so e 0.875 gives 0.5, and coverage at or below 0.80
        // leaves the whole corona undrawn.
        if (corona > 0f) {
            SkyDraw.additive();
            BufferBuilder q = SkyDraw.begin(VertexFormat.Mode.QUADS);
            SkyDraw.ring(q, m, off, Y, 0f, DISC_RADIUS, RING_OUT, 48,
                    CR, CG, CB, 0.90f * corona, 0f);
            SkyDraw.ring(q, m, off, Y, 0f, DISC_RADIUS, 30f, 48,
                    CR, CG, CB, 0.18f * corona, 0f);
            SkyDraw.draw(q);

            BufferBuilder t = SkyDraw.begin(VertexFormat.Mode.TRIANGLES);
            for (int i = 0; i < RAYS; i++) {
                // Rays are spaced 2π/48 apart, with a jitter of 0, 0.04 or 0.08 radians by index,
                // so the fan is not perfectly regular.
                double ang = i * 2.0 * Math.PI / RAYS + (i % 3) * 0.04;
                // Length pulses ±12% about its base over RAY_PERIOD units of now, with each ray
                // offset by its own phase.
                float len = RAY_LEN[i]
                        * (1f + 0.12f * (float) Math.sin(now / RAY_PERIOD * Math.PI * 2.0 + RAY_PHASE[i]));
                double halfW = Math.PI / RAYS * (i % 2 == 0 ? 0.55 : 0.35);
                // Bases start just outside the disc edge, and the tip vertex gets alpha 0, so each
                // ray fades toward its point.
                float r0 = DISC_RADIUS + 0.2f;
                float bx0 = off + (float) Math.cos(ang - halfW) * r0;
                float bz0 = (float) Math.sin(ang - halfW) * r0;
                float bx1 = off + (float) Math.cos(ang + halfW) * r0;
                float bz1 = (float) Math.sin(ang + halfW) * r0;
                float tx = off + (float) Math.cos(ang) * len;
                float tz = (float) Math.sin(ang) * len;
                float a = 0.5f * corona;
                SkyDraw.v(t, m, bx0, Y, bz0, CR, CG, CB, a);
                SkyDraw.v(t, m, bx1, Y, bz1, CR, CG, CB, a);
                SkyDraw.v(t, m, tx, Y, tz, CR, CG, CB, 0f);
            }
            SkyDraw.draw(t);
        }

        // rim diamond: a brief additive flash on the disc's edge at the
        // start and end of totality
        long t0 = EclipseMath.totalityStart(start, end);
        long t1 = EclipseMath.totalityEnd(start, end);
        float flash = 0f;
        float rimSide = 0f;
        double sinceStart = day - t0;
        double untilEnd = t1 - day;
        // sinceStart in [−4, 30) maps to envelope time 0..34, which peaks exactly at totality
        // start and is gone 30 units later. The end window mirrors this and peaks at totality end.
        // If both windows hold, the start wins.
        if (sinceStart >= -4.0 && sinceStart < 30.0) {
            flash = envelope((float) (sinceStart + 4.0), 34f);
            rimSide = 1f;
        } else if (untilEnd >= -30.0 && untilEnd < 4.0) {
            flash = envelope((float) (4.0 - untilEnd), 34f);
            rimSide = -1f;
        }
        if (flash > 0f) {
            float px = off + rimSide * DISC_RADIUS;
            float pz = 1.5f;
            float a = flash * clear;
            SkyDraw.additive();
            BufferBuilder d = SkyDraw.begin(VertexFormat.Mode.TRIANGLES);
            SkyDraw.disc(d, m, px, Y - 0.5f, pz, 4f, 20, 1f, 1f, 1f, a, 0f);
            SkyDraw.disc(d, m, px, Y - 0.5f, pz, 14f, 28, 1f, 0.97f, 0.9f, a * 0.5f, 0f);
            SkyDraw.draw(d);

            BufferBuilder s = SkyDraw.begin(VertexFormat.Mode.QUADS);
            spike(s, m, px, pz, 22f, 0.45f, a, true);
            spike(s, m, px, pz, 14f, 0.40f, a * 0.8f, false);
            SkyDraw.draw(s);
        }
    }

    /**
     * Rises linearly over the first 4 units, then falls linearly to 0 at length. With length 34, t
     * 2 gives 0.5 and t 19 gives 1 − 15/30 = 0.5.
     */
    private static float envelope(float t, float length) {
        if (t <= 0f || t >= length) {
            return 0f;
        }
        float rise = 4f;
        return t < rise ? t / rise : 1f - (t - rise) / (length - rise);
    }

    /**
     * Emits one thin diamond quad: both long tips carry alpha 0 and both side points carry a, so
     * the spike fades toward its ends.
     */
    private static void spike(BufferBuilder b, Matrix4f m, float px, float pz,
                              float len, float w, float a, boolean alongX) {
        float y = Y - 0.6f;
        if (alongX) {
            SkyDraw.v(b, m, px - len, y, pz, 1f, 1f, 1f, 0f);
            SkyDraw.v(b, m, px, y, pz - w, 1f, 1f, 1f, a);
            SkyDraw.v(b, m, px + len, y, pz, 1f, 1f, 1f, 0f);
            SkyDraw.v(b, m, px, y, pz + w, 1f, 1f, 1f, a);
        } else {
            SkyDraw.v(b, m, px, y, pz - len, 1f, 1f, 1f, 0f);
            SkyDraw.v(b, m, px + w, y, pz, 1f, 1f, 1f, a);
            SkyDraw.v(b, m, px, y, pz + len, 1f, 1f, 1f, 0f);
            SkyDraw.v(b, m, px - w, y, pz, 1f, 1f, 1f, a);
        }
    }
}
