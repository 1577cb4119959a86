// Stand-in for Minecraft's SimpleParticleType (the host is not served here): plain working version for the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle with no options beyond its id. */
public final class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    SimpleParticleType(String name) { this.id = ResourceLocation.withDefaultNamespace(name); }

    @Override
    public String toString() { return id.toString(); }
}
