// Stand-in for Minecraft's Registry type (the host is not served here): only a type marker for registry keys.
package net.minecraft.core;

/** Marker for the registry behind a {@code ResourceKey<? extends Registry<T>>}; entries live in ForgeRegistries. */
public interface Registry<T> {
}
