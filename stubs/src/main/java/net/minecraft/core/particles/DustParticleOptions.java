// Stand-in for Minecraft's DustParticleOptions (the host is not served here): plain working version for the mod's calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust: an RGB colour (0..1 each) and a size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override
    public String toString() {
        return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
