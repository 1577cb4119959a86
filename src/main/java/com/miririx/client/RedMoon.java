/*
 * Draws a red-tinted moon in three passes over the sky: one moon-phase cell blended
 * multiplicatively to remove green and blue, the same cell added again in red, then a pulsing red
 * disc and a fading ring. The shader colour is reset to white after each use because it persists
 * into later draws.
 */
package com.miririx.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * The blood moon: the real moon texture, tinted red and drawn again additively to glow,
 * with a pulsing red corona round it.
 */
@OnlyIn(Dist.CLIENT)
final class RedMoon {

    private RedMoon() {}

    private static final ResourceLocation MOON = ResourceLocation.withDefaultNamespace("textures/environment/moon_phases.png");

    private static final float MOON_HALF = 20.0F;
    private static final float TINT_R = 1.0F;
    private static final float TINT_G = 0.18F;
    private static final float TINT_B = 0.12F;

    private static final float HALO_RADIUS = 35.0F;
    private static final float HALO_ALPHA = 0.55F;
    private static final float PULSE_SECONDS = 6.0F;

    static void render(Matrix4f m, int moonPhase, float strength, float now) {
        // Non-positive strength draws nothing and changes no render state.
        if (strength <= 0.0F) return;

        // Phases sit in a 4x2 grid; phase 5 gives col 1, row 1, so u runs 0.25 to 0.5 and v runs
        // 0.5 to 1.
        int col = moonPhase % 4;
        int row = moonPhase / 4 % 2;
        float u0 = col / 4.0F;
        float v0 = row / 2.0F;
        float u1 = (col + 1) / 4.0F;
        float v1 = (row + 1) / 2.0F;

        RenderSystem.enableBlend();

        // Multiplies the sky behind by (1 - shader colour), so the colour given here is the inverse tint.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
        // At strength 1, f is 1.2 and the colour clamps to (0, 0.98, 1), so red passes through
        // while green and blue are removed wherever the texture is bright.
        float f = 1.2F * strength;
        RenderSystem.setShaderColor(
                SkyDraw.clamp(0.0F * f),
                SkyDraw.clamp(0.82F * f),
                SkyDraw.clamp(0.88F * f),
                1.0F);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, MOON);
        moonQuad(m, MOON_HALF, u0, v0, u1, v1);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // In the additive pass, texture brightness times this dim red, scaled by strength, makes
        // the darkened disc glow.
        RenderSystem.setShaderColor(0.35F * strength, 0.04F * strength, 0.02F * strength, 1.0F);
        moonQuad(m, MOON_HALF, u0, v0, u1, v1);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Alpha swings 15% either way, one cycle every PULSE_SECONDS units of now.
        float pulse = 1.0F + 0.15F * (float) Math.sin(now / PULSE_SECONDS * Math.PI * 2.0);
        float corona = HALO_ALPHA * strength * pulse;

        SkyDraw.additive();

        var ring = SkyDraw.begin(VertexFormat.Mode.TRIANGLES);
        float r0 = 15.75F;
        // The disc sits one unit off the moon's plane; its rim alpha, corona * 0.45, equals the
        // ring's inner alpha, so the two meet without a step.
        SkyDraw.disc(ring, m, 0, -99.0F, 0, r0, 24, 0.55F, 0.05F, 0.03F, corona, corona * 0.45F);
        SkyDraw.draw(ring);

        var bloom = SkyDraw.begin(VertexFormat.Mode.QUADS);
        SkyDraw.ring(bloom, m, 0, -99.0F, 0, r0, HALO_RADIUS, 24, 0.55F, 0.05F, 0.03F, corona * 0.45F, 0.0F);
        SkyDraw.draw(bloom);
    }

    /**
     * Textured square of half-size h in the plane y = -100; u is mirrored, with x = -h taking u1.
     */
    private static void moonQuad(Matrix4f m, float h, float u0, float v0, float u1, float v1) {
        var b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        b.addVertex(m, -h, -100.0F, h).setUv(u1, v1);
        b.addVertex(m, h, -100.0F, h).setUv(u0, v1);
        b.addVertex(m, h, -100.0F, -h).setUv(u0, v0);
        b.addVertex(m, -h, -100.0F, -h).setUv(u1, v0);
        BufferUploader.drawWithShader(b.buildOrThrow());
    }
}
