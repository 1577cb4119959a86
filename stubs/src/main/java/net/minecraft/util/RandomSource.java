// Stand-in for Minecraft's RandomSource (the host is not served here): plain working version for the mod's calls.
package net.minecraft.util;

import java.util.Random;

/** A random number source, optionally seeded. */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    public static RandomSource create() { return new RandomSource(new Random()); }

    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public double nextDouble() { return random.nextDouble(); }

    public float nextFloat() { return random.nextFloat(); }

    public boolean nextBoolean() { return random.nextBoolean(); }
}
