package com.miririx.client;

import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.MiririxConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side presentation state for the sky visuals, advanced once per
 * client tick. Every event visual reads from here and interpolates with
 * partial ticks, so fades are render-frame smooth rather than 20 Hz steps.
 */
@OnlyIn(Dist.CLIENT)
public final class SkyFx {
    /**
     * A full 0-to-1 fade takes 200 ticks, which is 10 s at 20 ticks/s. Phase 1's target of 0.25 is
     * reached after 50 ticks.
     */
    private static final float RAMP_TICKS = 200f;
    /**
     * The rainbow fades faster: 60 ticks is 3 s for a full ramp.
     */
    private static final float RAINBOW_RAMP_TICKS = 60f;

    /**
     * Each *Prev holds the previous tick's value so the partial-tick lerp spans exactly one tick.
     */
    private static float meteor, meteorPrev;
    private static float blood, bloodPrev;
    private static float aurora, auroraPrev;
    private static float rainbow, rainbowPrev;
    // Rainbow root, re-derived only when the root itself moves.
    private static boolean rainbowKnown;
    private static double rootX, rootY, rootZ;
    // Far foot of the rainbow arc, 220 blocks off the root.
    private static double footX, footZ;

    private SkyFx() {
    }

    /**
     * Whether any sky visual should draw at all (pre-fade gate shared by
     * the renderers).
     */
    public static boolean shouldDraw() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null
                && mc.level.dimension() == Level.OVERWORLD
                && MiririxConfig.get(MiririxConfig.SKY_VISUALS, true);
    }

    /**
     * Quarter strength in phase 1 and full strength in phase 2. Any other phase, or a different
     * event, targets 0 and fades out.
     */
    private static float target(EventId id) {
        if (ClientState.event != id) {
            return 0f;
        }
        return switch (ClientState.phase) {
            case ClientState.PHASE_OMEN -> 0.25f;
            case ClientState.PHASE_ACTIVE -> 1f;
            default -> 0f;
        };
    }

    /**
     * Moves at most 1/rampTicks per call and never overshoots the target. With rampTicks 200,
     * 0.248 toward 0.25 stops at 0.25, not 0.253.
     */
    private static float approach(float v, float target, float rampTicks) {
        float step = 1f / rampTicks;
        return v < target ? Math.min(target, v + step) : Math.max(target, v - step);
    }

    /** Advance all visual clocks one tick. */
    public static void tick() {
        // Copied before any early return so the lerp always sees last tick's value.
        meteorPrev = meteor;
        bloodPrev = blood;
        auroraPrev = aurora;
        rainbowPrev = rainbow;

        Minecraft mc = Minecraft.getInstance();
        // With no level or player, everything drops at once. Both fields are zeroed so a rejoin
        // fades in from 0, not from stale values.
        if (mc.level == null || mc.player == null) {
            rainbow = aurora = blood = meteor = 0f;
            rainbowPrev = auroraPrev = bloodPrev = meteorPrev = 0f;
            rainbowKnown = false;
            return;
        }
        // Outside the overworld the targets are 0, so visuals fade out instead of cutting off.
        boolean overworld = mc.level.dimension() == Level.OVERWORLD;

        meteor = approach(meteor, overworld ? target(EventId.METEOR_SHOWER) : 0f, RAMP_TICKS);
        blood = approach(blood, overworld ? target(EventId.BLOOD_MOON) : 0f, RAMP_TICKS);
        aurora = approach(aurora, overworld ? target(EventId.AURORA) : 0f, RAMP_TICKS);

        // Re-derive the arc only when the root moves, never on camera moves.
        if (ClientState.rainbowActive) {
            double x = ClientState.rainbowRoot.getX() + 0.5;
            double y = ClientState.rainbowRoot.getY();
            double z = ClientState.rainbowRoot.getZ() + 0.5;
            // Exact comparison is fine here: block coordinates plus 0.5 are exactly representable.
            if (!rainbowKnown || x != rootX || y != rootY || z != rootZ) {
                rainbowKnown = true;
                rootX = x;
                rootY = y;
                rootZ = z;
                // The foot uses the player's position at the moment the root changed and is not
                // updated as the player moves.
                placeFoot(mc.player.getX(), mc.player.getZ());
                if (Miririx.DEV_QA) {
                    Miririx.LOGGER.info("[miririx] QA rainbow root {} {} {} foot {} {}",
                            rootX, rootY, rootZ, footX, footZ);
                }
                // A new root while already ramped in restarts the ramp so
                // it does not inherit the old arc; the first root ramps in
                // naturally.
                if (rainbow > 0f && rainbowPrev > 0f) {
                    // Both fields are zeroed so the lerp does not blend from the old arc's
                    // strength.
                    rainbow = rainbowPrev = 0f;
                }
            }
        }
        boolean showRainbow = overworld && ClientState.rainbowActive && rainbowKnown;
        rainbow = approach(rainbow, showRainbow ? 1f : 0f, RAINBOW_RAMP_TICKS);
        // The root is forgotten only once the fade-out is complete, so the arc stays put while
        // fading.
        if (rainbow <= 0f && !ClientState.rainbowActive) {
            rainbowKnown = false;
        }
    }

    /**
     * Park the far foot 220 blocks from the root, perpendicular to the
     * player-to-root direction; the side is picked by the root block's
     * checkerboard parity.
     */
    private static void placeFoot(double px, double pz) {
        // Horizontal only; height plays no part in the foot.
        double dx = rootX - px, dz = rootZ - pz;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A player standing on the root gives no direction; +Z is used instead to avoid dividing
        // by zero.
        if (len < 0.001) {
            dx = 0;
            dz = 1;
            len = 1;
        }
        dx /= len;
        dz /= len;
        int gx = Mth.floor(rootX), gz = Mth.floor(rootZ);
        // 31 and 17 are odd, so this parity equals (gx + gz) & 1, a checkerboard, and & works on
        // negative coordinates. Block (3, 4) gives 161, which is odd, so side is -1.
        int side = ((gx * 31 + gz * 17) & 1) == 0 ? 1 : -1;
        // (-dz, dx) is the direction turned 90 degrees. A root due +Z of the player with side 1
        // puts the foot 220 blocks toward -X.
        footX = rootX + -dz * side * RainbowArc.SPAN;
        footZ = rootZ + dx * side * RainbowArc.SPAN;
    }

    public static float meteor(float pt) {
        return Mth.lerp(pt, meteorPrev, meteor);
    }

    public static float bloodMoon(float pt) {
        return Mth.lerp(pt, bloodPrev, blood);
    }

    public static float aurora(float pt) {
        return Mth.lerp(pt, auroraPrev, aurora);
    }

    /** The rainbow ramp (0..1). */
    public static float rainbow(float pt) {
        return Mth.lerp(pt, rainbowPrev, rainbow);
    }

    public static boolean rainbowKnown() {
        return rainbowKnown;
    }

    public static double rootX() {
        return rootX;
    }

    public static double rootY() {
        return rootY;
    }

    public static double rootZ() {
        return rootZ;
    }

    public static double footX() {
        return footX;
    }

    public static double footZ() {
        return footZ;
    }

    /**
     * The eclipse strength (0..1), linearly interpolated between the
     * current and next day-time samples.
     */
    public static float eclipse(float pt) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.level.dimension() != Level.OVERWORLD) {
            return 0f;
        }
        // Samples this tick and the next so the strength interpolates smoothly across frames.
        long day = mc.level.getDayTime();
        float e0 = ClientState.eclipse(day);
        float e1 = ClientState.eclipse(day + 1);
        return Mth.lerp(pt, e0, e1);
    }

    /**
     * Weather gating: 1 when clear, falling with the rain level.
     */
    public static float clearSky(float pt) {
        Minecraft mc = Minecraft.getInstance();
        // The rain level runs 0..1, so the result does too.
        return mc.level == null ? 1f : 1f - mc.level.getRainLevel(pt);
    }

    /**
     * Daylight factor 0..1 derived from the time of day: 1 through the day,
     * 0 at night.
     */
    public static float daylight(float pt) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return 1f;
        }
        // c is 1 once cos is at least 0.25 and 0 once cos is at most -0.25. For example, cos 0
        // gives 0.5.
        float c = Mth.cos(mc.level.getTimeOfDay(pt) * (float) (Math.PI * 2)) * 2f + 0.5f;
        return Mth.clamp(c, 0f, 1f);
    }

    /**
     * How dark the sky is: 1 deep night, 0 full day.
     */
    public static float darkSky(float pt) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return 0f;
        }
        // The smaller offset darkens earlier than daylight fades. At cos 0 the result is 0.75, and
        // it is fully dark once cos is at most -0.125.
        float c = Mth.cos(mc.level.getTimeOfDay(pt) * (float) (Math.PI * 2)) * 2f + 0.25f;
        return 1f - Mth.clamp(c, 0f, 1f);
    }

    /** Instant reset, no fade. */
    public static void reset() {
        // The root and foot are kept, but clearing rainbowKnown forces them to be re-derived.
        rainbow = aurora = blood = meteor = 0f;
        rainbowPrev = auroraPrev = bloodPrev = meteorPrev = 0f;
        rainbowKnown = false;
    }
}
