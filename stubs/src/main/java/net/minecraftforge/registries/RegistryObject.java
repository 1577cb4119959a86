// Stand-in for Forge's RegistryObject (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A registry entry by id; its value exists once registration has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present yet: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
