// Stand-in for Minecraft's HolderLookup (the host is not served here): plain working version for the mod's calls.
package net.minecraft.core;

/** Registry lookups; saved data receives a Provider when saving and loading. */
public interface HolderLookup {
    /** The stand-in's registries are global (ForgeRegistries), so a provider carries nothing. */
    interface Provider {
    }
}
