// Stand-in for Forge's IForgeRegistry (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Ids to values and back, in registration order. */
public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    Set<ResourceLocation> getKeys();

    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();
}
