// Stand-in for Minecraft's Heightmap (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    /** Which blocks a height counts; Level.getHeight gives the first y above the highest one. */
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) { this.counts = counts; }

        public Predicate<BlockState> isOpaque() { return counts; }
    }
}
