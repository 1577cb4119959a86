/*
 * Finds ground positions without forcing chunks to load. top checks that the column's chunk is
 * present, starts at the heightmap, and scans down to the first fluid or solid non-replaceable
 * block. standing is the block above that. ring draws a random column in an annulus around a
 * center, for callers to pass to top or standing.
 */
package com.miririx.sky;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** 地表投点：区块加载守卫 + 表面 + 立足点 + 坐标环 */
public final class Ground {
    private Ground() {}

    public static boolean loaded(ServerLevel level, int x, int z) {
        // The arithmetic shift floors block coordinates to chunk coordinates, negatives included:
        // x = -1 maps to chunk -1 and x = 15 maps to chunk 0.
        return level.hasChunk(x >> 4, z >> 4);
    }

    /**
     * 该列最上一格实体表面（液体表面返回液体方块本身）。区块未加载返回 null，
     * 不会强加载区块。
     */
    @Nullable
    public static BlockPos top(ServerLevel level, int x, int z) {
        if (!loaded(level, x, z)) return null;
        // The heightmap gives the first free y above the column, so subtracting 1 lands on the
        // highest block. This heightmap type ignores leaves.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        // The minimum build height itself is never checked; reaching it returns null.
        while (pos.getY() > level.getMinBuildHeight()) {
            BlockState state = level.getBlockState(pos);
            if (!state.getFluidState().isEmpty()) return pos.immutable();
            // Replaceable blocks such as plants or snow layers are passed over, so the result is
            // the ground beneath them.
            if (!state.isAir() && !state.canBeReplaced()) return pos.immutable();
            pos.move(Direction.DOWN);
        }
        return null;
    }

    /** 立足点 = 表面方块 +1 */
    @Nullable
    public static BlockPos standing(ServerLevel level, int x, int z) {
        BlockPos top = top(level, x, z);
        return top == null ? null : top.above();
    }

    /** 中心环 [minR, maxR] 的随机列，返回 {x, z} */
    public static int[] ring(Vec3 center, double minR, double maxR, RandomSource rnd) {
        double angle = rnd.nextDouble() * Math.PI * 2.0;
        // The radius is linear in the random value, so picks are not uniform by area and lean
        // toward minR.
        double radius = minR + rnd.nextDouble() * (maxR - minR);
        // floor rather than an int cast keeps negatives correct: -0.5 becomes -1, not 0.
        return new int[]{(int) Math.floor(center.x + Math.cos(angle) * radius),
                (int) Math.floor(center.z + Math.sin(angle) * radius)};
    }
}
