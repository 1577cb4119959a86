// Stand-in for Minecraft's Fluid (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

/** A fluid kind: none, water or lava. */
public final class Fluid {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");

    private final ResourceLocation id;
    private final FluidState state;

    private Fluid(String name) {
        this.id = ResourceLocation.withDefaultNamespace(name);
        this.state = new FluidState(this);
    }

    public ResourceLocation getId() { return id; }

    public FluidState defaultFluidState() { return state; }

    @Override
    public String toString() { return id.toString(); }
}
