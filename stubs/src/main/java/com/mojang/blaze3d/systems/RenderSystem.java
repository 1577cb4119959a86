// Stand-in for Blaze3D's RenderSystem (the host is not served here): render state kept in fields a test can read.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Nothing is rasterised: each call only records the state it would set. */
public final class RenderSystem {

    public static boolean depthMask = true;
    public static boolean depthTest = true;
    public static boolean cull = true;
    public static boolean blend;
    public static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    public static final float[] shaderColor = {1f, 1f, 1f, 1f};
    public static ShaderInstance shader;
    public static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    private RenderSystem() {
    }

    public static void depthMask(boolean on) {
        depthMask = on;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    /** Standard transparency: source alpha over one minus source alpha. */
    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    /**
     * An index outside 0–11 throws ArrayIndexOutOfBoundsException here, whereas Minecraft's
     * RenderSystem ignores it; this stub also stores the location itself instead of resolving it
     * to a texture id.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }
}
