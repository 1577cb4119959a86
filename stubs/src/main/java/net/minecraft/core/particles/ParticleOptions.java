// Stand-in for Minecraft's ParticleOptions (the host is not served here): plain working version for the mod's calls.
package net.minecraft.core.particles;

/** What a particle packet carries: the particle kind and its options. */
public interface ParticleOptions {
}
