// Stand-in for Minecraft's Mth (the host is not served here): the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double v) { return (int) Math.floor(v); }

    public static float cos(float radians) { return (float) Math.cos(radians); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float from, float to) { return from + t * (to - from); }

    /** A uniform int in [min, max]. */
    public static int randomBetweenInclusive(RandomSource random, int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
