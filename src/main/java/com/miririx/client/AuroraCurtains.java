package com.miririx.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Aurora curtains: four waving ribbons of additive quads on a sky sphere,
 * green at their lower edge and shading through teal into violet towards
 * the top, with per-column brightness that drifts over time.
 */
@OnlyIn(Dist.CLIENT)
final class AuroraCurtains {

    private AuroraCurtains() {
    }

    /**
     * Does nothing when strength is zero or negative. All four curtains go into one quad batch and
     * are drawn with a single draw call.
     */
    static void render(Matrix4f m, float now, float strength) {
        if (strength <= 0f) {
            return;
        }
        SkyDraw.additive();
        BufferBuilder b = SkyDraw.begin(VertexFormat.Mode.QUADS);
        for (int c = 0; c < CURTAINS.length; c++) {
            curtain(b, m, CURTAINS[c], c, now, strength);
        }
        SkyDraw.draw(b);
    }

    private static final float RADIUS = 100f;

    /**
     * This is the number of quad strips per curtain. The loop visits COLUMNS + 1 = 65 column
     * positions, because each strip needs both of its edges.
     */
    private static final int COLUMNS = 64;

    // az, halfWidth, elBase, height, arch, phase, period1, period2, amp1, amp2
    private static final float[][] CURTAINS = {
            {-14f, 38f, 22f, 18f, 5.0f, 0.0f, 31f, 23f, 3.0f, 2.0f},
            {16f, 32f, 30f, 15f, 4.0f, 1.7f, 37f, 21f, 2.5f, 2.5f},
            {-26f, 26f, 38f, 20f, 3.0f, 3.1f, 27f, 39f, 3.5f, 2.0f},
            {8f, 30f, 46f, 14f, 3.5f, 4.4f, 33f, 25f, 2.0f, 3.0f},
    };

    private static final float[] GREEN = {0.35f, 1.0f, 0.55f};

    private static final float[] TEAL = {0.20f, 0.85f, 0.90f};

    private static final float[] VIOLET = {0.60f, 0.35f, 1.00f};

    // v is the fraction up the curtain's height; the lower band stays
    // green before it turns into teal and then violet. ROW_A is each
    // row's alpha, zero at both edges.
    private static final float[] ROW_V = {0f, 0.07f, 0.42f, 1f};

    private static final float[] ROW_A = {0f, 0.50f, 0.24f, 0f};

    private static void curtain(BufferBuilder b, Matrix4f m, float[] p, int index, float now, float strength) {
        float azC = p[0];
        float half = p[1];
        float el0 = p[2];
        float height = p[3];
        float arch = p[4];
        float phase = p[5];
        float per1 = p[6];
        float per2 = p[7];
        float amp1 = p[8];
        float amp2 = p[9];

        float[][] prev = null;
        for (int i = 0; i <= COLUMNS; i++) {
            // u runs from -1 to 1 across the ribbon. For example, i = 0 gives -1, i = 32 gives 0
            // and i = 64 gives 1.
            float u = i / (float) COLUMNS * 2f - 1f;
            // two travelling waves along the ribbon
            double w1 = Math.sin(2.0 * Math.PI * (u * 0.9 + now / per1 + phase));
            double w2 = Math.sin(2.0 * Math.PI * (u * 1.7 - now / per2 + phase * 0.6));
            float az = azC + u * half + (float) (w2 * amp2 * 0.8);
            // arch lifts the middle of the ribbon; the waves ripple it
            float el = el0 + arch * (1f - u * u) + (float) (w1 * amp1 + w2 * amp2 * 0.5);

            // brightness: product of two out-of-phase sines
            double s1 = 0.5 + 0.5 * Math.sin(u * 41.0 + now * 0.9 + index * 2.3);
            double s2 = 0.5 + 0.5 * Math.sin(u * 23.0 - now * 0.55 + index * 1.1);
            // s1 * s2 lies in 0..1, so bright stays between 0.4 and 1.0 and never goes dark.
            float bright = 0.4f + 0.6f * (float) (s1 * s2);
            // fade out over the outer 0.3 of each end
            float ends = SkyDraw.smooth((1f - Math.abs(u)) / 0.3f);

            // Lean is scaled by v, so the bottom row stays put and the top row shifts sideways by
            // up to ±1.5 degrees of azimuth.
            float lean = (float) (w1 * 1.5);

            float[][] col = new float[ROW_V.length][];
            for (int r = 0; r < ROW_V.length; r++) {
                float v = ROW_V[r];
                double a = Math.toRadians(az + lean * v);
                double e = Math.toRadians(el + height * v);
                // Converts from spherical to Cartesian coordinates. With az = 0 and el = 0 the
                // point lies on -Z, and y points up.
                float x = (float) (Math.cos(e) * Math.sin(a)) * RADIUS;
                float y = (float) Math.sin(e) * RADIUS;
                float z = (float) (-Math.cos(e) * Math.cos(a)) * RADIUS;
                float[] cc = color(v);
                col[r] = new float[] {x, y, z, cc[0], cc[1], cc[2], ROW_A[r] * bright * ends * strength};
            }
            // The first column only seeds prev. After that, each pair of adjacent rows becomes one
            // quad, with vertices in the order prev r, col r, col r+1, prev r+1, so the winding
            // stays consistent.
            if (prev != null) {
                for (int r = 0; r < ROW_V.length - 1; r++) {
                    put(b, m, prev[r]);
                    put(b, m, col[r]);
                    put(b, m, col[r + 1]);
                    put(b, m, prev[r + 1]);
                }
            }
            prev = col;
        }
    }

    private static float[] color(float v) {
        // The thresholds must match ROW_V. The divisors 0.35 = 0.42 - 0.07 and 0.58 = 1 - 0.42
        // make t run from 0 to 1 within each band. The GREEN array itself is returned, so callers
        // must only read it.
        if (v <= 0.07f) {
            return GREEN;
        }
        if (v <= 0.42f) {
            return lerp(GREEN, TEAL, (v - 0.07f) / 0.35f);
        }
        return lerp(TEAL, VIOLET, (v - 0.42f) / 0.58f);
    }

    private static float[] lerp(float[] a, float[] b, float t) {
        return new float[] {
                a[0] + (b[0] - a[0]) * t,
                a[1] + (b[1] - a[1]) * t,
                a[2] + (b[2] - a[2]) * t,
        };
    }

    private static void put(BufferBuilder b, Matrix4f m, float[] p) {
        SkyDraw.v(b, m, p[0], p[1], p[2], p[3], p[4], p[5], p[6]);
    }
}
