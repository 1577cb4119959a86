/*
 * Builds a semicircular rainbow from quads between adjacent colour rows. The arc is centred midway
 * between root and foot at root height and runs along the root-to-foot direction. Alpha combines
 * the caller's fade, a fade near the root, per-row weights and a ground fade at each end. When the
 * centre lies beyond FAR, the arc is shrunk toward the camera.
 */
package com.miririx.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * The rainbow: a half-circle arc of coloured bands standing between the
 * rainbow's root and its far foot. It is scaled down to stay within the
 * sky distance and fades out as the player comes close to the root.
 */
@OnlyIn(Dist.CLIENT)
final class RainbowArc {

    private RainbowArc() {
    }

    /**
     * RADIUS is half of SPAN, so when the foot lies SPAN blocks from the root, the zero-offset row
     * ends on both of them.
     */
    static final double SPAN = 220.0;

    private static final double RADIUS = 110.0;
    private static final int SEGMENTS = 96;
    private static final double FAR = 90.0;

    private static final float BASE_ALPHA = 0.55f;

    private static final double FOOT_FADE = 12.0;

    /**
     * Horizontal distance to the root fades the arc linearly between these bounds: 36 blocks gives
     * (36 − 24) / 24 = 0.5, 48 or more gives full alpha, and 24 or less hides it.
     */
    private static final double NEAR_FROM = 48.0;
    private static final double NEAR_TO = 24.0;

    // each row: radius offset, r, g, b, alpha weight; the outermost rows
    // have zero alpha so the arc's edges fade out
    private static final float[][] ROWS = {
            {-7f, 0.65f, 0.35f, 0.90f, 0f},
            {-6f, 0.65f, 0.35f, 0.90f, 1f},
            {-4f, 0.35f, 0.35f, 0.90f, 1f},
            {-2f, 0.30f, 0.60f, 1.00f, 1f},
            {0f, 0.35f, 0.90f, 0.40f, 1f},
            {2f, 1.00f, 0.95f, 0.30f, 1f},
            {4f, 1.00f, 0.60f, 0.20f, 1f},
            {6f, 1.00f, 0.25f, 0.25f, 1f},
            {7f, 1.00f, 0.25f, 0.25f, 0f},
    };

    static void render(Matrix4f m, Vec3 cam, Vec3 player, float fade) {
        if (fade <= 0f || !SkyFx.rainbowKnown()) {
            return;
        }
        double rootX = SkyFx.rootX();
        double rootY = SkyFx.rootY();
        double rootZ = SkyFx.rootZ();
        double footX = SkyFx.footX();
        double footZ = SkyFx.footZ();
        double dpx = player.x - rootX;
        double dpz = player.z - rootZ;
        double near = Math.sqrt(dpx * dpx + dpz * dpz);
        float nearFade = (float) Math.max(0.0, Math.min(1.0, (near - NEAR_TO) / (NEAR_FROM - NEAR_TO)));
        float alpha = BASE_ALPHA * fade * nearFade;
        if (alpha <= 0.002f) {
            return;
        }
        double cx = (rootX + footX) / 2.0;
        double cy = rootY;
        double cz = (rootZ + footZ) / 2.0;
        double ux = (footX - rootX) / SPAN;
        double uz = (footZ - rootZ) / SPAN;
        double ccx = cx - cam.x;
        double ccy = cy - cam.y;
        double ccz = cz - cam.z;
        double dist = Math.sqrt(ccx * ccx + ccy * ccy + ccz * ccz);
        // Scaling camera-relative positions uniformly keeps each point's direction from the
        // camera, so the arc looks the same but sits within sky distance; a centre 180 away gives
        // scale 0.5.
        double scale = dist > FAR ? FAR / dist : 1.0;
        SkyDraw.normal();
        BufferBuilder b = SkyDraw.begin(VertexFormat.Mode.QUADS);
        for (int i = 0; i < SEGMENTS; i++) {
            double t0 = Math.PI * i / SEGMENTS;
            double t1 = Math.PI * (i + 1) / SEGMENTS;
            for (int r = 0; r < ROWS.length - 1; r++) {
                float[] a = ROWS[r];
                float[] c = ROWS[r + 1];
                vert(b, m, t0, a, ccx, ccy, ccz, ux, uz, scale, alpha);
                vert(b, m, t0, c, ccx, ccy, ccz, ux, uz, scale, alpha);
                vert(b, m, t1, c, ccx, ccy, ccz, ux, uz, scale, alpha);
                vert(b, m, t1, a, ccx, ccy, ccz, ux, uz, scale, alpha);
            }
        }
        SkyDraw.draw(b);
    }

    private static void vert(BufferBuilder b, Matrix4f m, double t, float[] row,
                             double ccx, double ccy, double ccz,
                             double ux, double uz, double scale, float alpha) {
        // t runs from 0 to π: at 0 the point lies rad back toward the root, at π/2 it stands rad
        // overhead, and at π it lies rad toward the foot.
        double rad = RADIUS + row[0];
        double h = Math.sin(t) * rad;
        double along = -Math.cos(t) * rad;
        float x = (float) ((ccx + ux * along) * scale);
        float y = (float) ((ccy + h) * scale);
        float z = (float) ((ccz + uz * along) * scale);
        // Fades both ends into the ground; on the first segment of the middle row, h ≈ 110 ×
        // sin(π/96) ≈ 3.6, which gives foot ≈ 0.3.
        float foot = (float) Math.max(0.0, Math.min(1.0, h / FOOT_FADE));
        SkyDraw.v(b, m, x, y, z, row[1], row[2], row[3], alpha * row[4] * foot);
    }
}
