package com.miririx.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Shared drawing helpers for the sky effects: a small vertex-colour emitter, a flat
 * horizontal disc, and an open ring of quads (a procedural halo).
 */
@OnlyIn(Dist.CLIENT)
final class SkyDraw {

    private SkyDraw() {}

    static BufferBuilder begin(VertexFormat.Mode mode) {
        // The format is position plus colour, which matches what v() writes.
        return Tesselator.getInstance().begin(mode, DefaultVertexFormat.POSITION_COLOR);
    }

    static void draw(BufferBuilder b) {
        // build() returns null for an empty buffer, so nothing is drawn when no vertices were
        // added. The shader is set on every draw because other code may have changed it.
        MeshData mesh = b.build();
        if (mesh == null) return;
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        BufferUploader.drawWithShader(mesh);
    }

    /** Additive ("lighter") blend over the already-rendered sky. */
    static void additive() {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }

    /** Standard transparency blend. */
    static void normal() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    static void v(BufferBuilder b, Matrix4f m, float x, float y, float z, float r, float g, float bch, float a) {
        // Each channel is clamped to 0–1, so callers may pass over-range values such as 1.2 ×
        // strength.
        b.addVertex(m, x, y, z).setColor(clamp(r), clamp(g), clamp(bch), clamp(a));
    }

    static float clamp(float v) {
        return v < 0.0F ? 0.0F : Math.min(1.0F, v);
    }

    static float smooth(float t) {
        t = clamp(t);
        // Smoothstep: 0.25 gives 0.15625, 0.5 gives 0.5, and inputs are clamped first.
        return t * t * (3.0F - 2.0F * t);
    }

    /** A flat fan of {@code segments} triangles: centre alpha {@code centerA}, rim alpha {@code rimA}. */
    static void disc(BufferBuilder b, Matrix4f m, float cx, float y, float cz, float radius,
                     int segments, float r, float g, float bch, float centerA, float rimA) {
        // Three vertices per segment, so the buffer must be in TRIANGLES mode. The disc lies flat
        // in the plane at y.
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2.0 * i / segments;
            double a1 = Math.PI * 2.0 * (i + 1) / segments;
            v(b, m, cx, y, cz, r, g, bch, centerA);
            v(b, m, cx + (float) (Math.cos(a0) * radius), y, cz + (float) (Math.sin(a0) * radius), r, g, bch, rimA);
            v(b, m, cx + (float) (Math.cos(a1) * radius), y, cz + (float) (Math.sin(a1) * radius), r, g, bch, rimA);
        }
    }

    /** An open ring of quads from {@code r0} (at alpha {@code a0}) out to {@code r1} (at {@code a1}). */
    static void ring(BufferBuilder b, Matrix4f m, float cx, float y, float cz, float r0, float r1,
                     int segments, float r, float g, float bch, float a0, float a1) {
        // Four vertices per segment, so the buffer must be in QUADS mode. The centre inside r0 is
        // left empty.
        for (int i = 0; i < segments; i++) {
            double t0 = Math.PI * 2.0 * i / segments;
            double t1 = Math.PI * 2.0 * (i + 1) / segments;
            float c0 = (float) Math.cos(t0), s0 = (float) Math.sin(t0);
            float c1 = (float) Math.cos(t1), s1 = (float) Math.sin(t1);
            v(b, m, cx + c0 * r0, y, cz + s0 * r0, r, g, bch, a0);
            v(b, m, cx + c0 * r1, y, cz + s0 * r1, r, g, bch, a1);
            v(b, m, cx + c1 * r1, y, cz + s1 * r1, r, g, bch, a1);
            v(b, m, cx + c1 * r0, y, cz + s1 * r0, r, g, bch, a0);
        }
    }
}
