package com.miririx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Tints the rendered sky for special nights: a deep crimson for the blood moon, a faint
 * aurora wash at night, and a darkening for the eclipse. Pure colour math over the vanilla
 * sky. Each hook leaves the colour as it is at zero strength.
 */
@OnlyIn(Dist.CLIENT)
public final class SkyColors {

    private SkyColors() {}

    // Blood moon: the sky colour is leaned toward this dark crimson.
    private static final double BLOOD_SKY_R = 0.28, BLOOD_SKY_G = 0.02, BLOOD_SKY_B = 0.03;
    private static final double BLOOD_FOG_R = 0.22, BLOOD_FOG_G = 0.02, BLOOD_FOG_B = 0.02;
    private static final double BLOOD_CLOUD_R = 0.30, BLOOD_CLOUD_G = 0.05, BLOOD_CLOUD_B = 0.05;
    private static final double BLOOD_MIX = 0.5;

    // Aurora: a teal-green wash blended into night skies.
    private static final double AURORA_FOG_R = 0.05, AURORA_FOG_G = 0.16, AURORA_FOG_B = 0.14;
    private static final double AURORA_FOG_MIX = 0.35;
    private static final double AURORA_SKY_R = 0.02, AURORA_SKY_G = 0.09, AURORA_SKY_B = 0.09;
    private static final double AURORA_SKY_MIX = 0.25;

    // Eclipse: the day is crushed toward black.
    private static final double ECLIPSE_DIM = 0.92;
    private static final float NIGHT_SKY_DARKEN = 0.2F;

    private static double mix(double base, double target, double t) {
        return base + (target - base) * t;
    }

    /** Tints a sky-dome colour (horizon or zenith). */
    public static Vec3 sky(Vec3 c, float partialTick) {
        if (!SkyFx.shouldDraw()) return c;
        double r = c.x, g = c.y, b = c.z;

        // Scaling by clearSky means weather fades the tint out.
        float blood = SkyFx.bloodMoon(partialTick) * SkyFx.clearSky(partialTick);
        if (blood > 0.0F) {
            // At full strength the colour moves halfway to crimson; red 0.6 becomes 0.44.
            double t = blood * BLOOD_MIX;
            r = mix(r, BLOOD_SKY_R, t);
            g = mix(g, BLOOD_SKY_G, t);
            b = mix(b, BLOOD_SKY_B, t);
        }

        float aurora = SkyFx.aurora(partialTick) * SkyFx.clearSky(partialTick);
        if (aurora > 0.0F) {
            // nightness keeps the aurora wash off the daytime sky.
            double t = aurora * AURORA_SKY_MIX * nightness(partialTick);
            r = mix(r, AURORA_SKY_R, t);
            g = mix(g, AURORA_SKY_G, t);
            b = mix(b, AURORA_SKY_B, t);
        }

        // Eclipse dims the sky toward black.
        float eclipse = SkyFx.eclipse(partialTick);
        if (eclipse > 0.0F) {
            double k = 1.0 - ECLIPSE_DIM * eclipse;
            r *= k; g *= k; b *= k;
        }
        return new Vec3(r, g, b);
    }

    /** Tints the cloud colour. */
    public static Vec3 cloud(Vec3 c, float partialTick) {
        if (!SkyFx.shouldDraw()) return c;
        double r = c.x, g = c.y, b = c.z;

        float blood = SkyFx.bloodMoon(partialTick) * SkyFx.clearSky(partialTick);
        if (blood > 0.0F) {
            double t = blood * BLOOD_MIX;
            r = mix(r, BLOOD_CLOUD_R, t);
            g = mix(g, BLOOD_CLOUD_G, t);
            b = mix(b, BLOOD_CLOUD_B, t);
        }

        float eclipse = SkyFx.eclipse(partialTick);
        if (eclipse > 0.0F) {
            double k = 1.0 - ECLIPSE_DIM * eclipse;
            r *= k; g *= k; b *= k;
        }
        return new Vec3(r, g, b);
    }

    /** Tints the fog colour; returns null when nothing changed. */
    public static float[] fog(float r, float g, float b, float partialTick) {
        if (!SkyFx.shouldDraw()) return null;
        boolean hit = false;

        float blood = SkyFx.bloodMoon(partialTick) * SkyFx.clearSky(partialTick);
        if (blood > 0.0F) {
            float t = (float) (blood * BLOOD_MIX);
            r = Mth.lerp(t, r, (float) BLOOD_FOG_R);
            g = Mth.lerp(t, g, (float) BLOOD_FOG_G);
            b = Mth.lerp(t, b, (float) BLOOD_FOG_B);
            // hit is set whenever a strength is positive, even if nightness makes the aurora mix
            // zero.
            hit = true;
        }

        float aurora = SkyFx.aurora(partialTick) * SkyFx.clearSky(partialTick);
        if (aurora > 0.0F) {
            float t = (float) (aurora * AURORA_FOG_MIX * nightness(partialTick));
            r = Mth.lerp(t, r, (float) AURORA_FOG_R);
            g = Mth.lerp(t, g, (float) AURORA_FOG_G);
            b = Mth.lerp(t, b, (float) AURORA_FOG_B);
            hit = true;
        }

        float eclipse = SkyFx.eclipse(partialTick);
        if (eclipse > 0.0F) {
            float k = (float) (1.0 - ECLIPSE_DIM * eclipse);
            r *= k; g *= k; b *= k;
            hit = true;
        }
        return hit ? new float[] {r, g, b} : null;
    }

    /** Under an eclipse, pulls the sky darken value down toward at most NIGHT_SKY_DARKEN. */
    public static float skyDarken(float base, float partialTick) {
        if (!SkyFx.shouldDraw()) return base;
        float eclipse = SkyFx.eclipse(partialTick);
        // The target never exceeds base, so an eclipse only lowers the value. For example, base
        // 0.6 at eclipse 0.5 gives 0.4.
        return eclipse > 0.0F ? Mth.lerp(eclipse, base, Math.min(base, NIGHT_SKY_DARKEN)) : base;
    }

    /** Under an eclipse, raises the star brightness to at least 0.9 times the eclipse strength. */
    public static float stars(float vanilla, float partialTick) {
        if (!SkyFx.shouldDraw()) return vanilla;
        float eclipse = SkyFx.eclipse(partialTick);
        return eclipse > 0.0F ? Math.max(vanilla, 0.9F * eclipse) : vanilla;
    }

    /** 0 in full daylight, 1 at deep night — the aurora only paints the night sky. */
    private static float nightness(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // With no level there is no night, so the aurora wash is off.
        if (mc.level == null) return 0.0F;
        float d = mc.level.getTimeOfDay(partialTick);
        // For d 0 this gives 2.5, so nightness is 0. For d 0.5 it gives -1.5, so nightness is 1.
        // For d 0.25 it gives 0.5, so nightness is 0.5.
        float angle = Mth.cos(d * (float) (Math.PI * 2)) * 2.0F + 0.5F;
        return 1.0F - Mth.clamp(angle, 0.0F, 1.0F);
    }
}
