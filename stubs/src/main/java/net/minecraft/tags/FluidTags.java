// Stand-in for Minecraft's FluidTags (the host is not served here): the vanilla fluid tag the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    public static final TagKey<Fluid> WATER = TagKey.builtIn(Registries.FLUID, "water", "minecraft:water");
}
