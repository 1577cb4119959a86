// Stand-in for Minecraft's FluidState (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block space (the empty fluid when there is none). */
public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }

    public boolean isEmpty() { return fluid == Fluid.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid.getId()); }

    @Override
    public String toString() { return "FluidState{" + fluid + "}"; }
}
