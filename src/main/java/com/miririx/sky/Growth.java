/*
 * Moves a single block one step of growth, for crops, saplings and melon or pumpkin stems. canGrow
 * reports whether growOnce would act. growOnce reads the block state, advances it, and returns
 * whether the block was a growable kind. A crop already at max age is refused by both methods.
 */
package com.miririx.sky;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;

/** 单格生长推进：作物/树苗/瓜藤 +1 阶段，已成熟的作物跳过 */
public final class Growth {
    private Growth() {}

    public static boolean canGrow(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        // Saplings and stems always count as growable, because their next step has no age cap
        // here.
        if (block instanceof CropBlock crop) return !crop.isMaxAge(state);
        return block instanceof SaplingBlock || block instanceof StemBlock;
    }

    public static boolean growOnce(ServerLevel level, BlockPos pos, RandomSource rnd) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        if (block instanceof CropBlock crop) {
            if (crop.isMaxAge(state)) return false;
            // UPDATE_CLIENTS only syncs the new state to clients and sends no neighbor updates.
            level.setBlock(pos, crop.getStateForAge(crop.getAge(state) + 1), Block.UPDATE_CLIENTS);
            return true;
        }
        if (block instanceof SaplingBlock sapling) {
            // advanceTree either moves the sapling to its next stage or grows the tree. true is
            // returned in both cases.
            sapling.advanceTree(level, pos, state, rnd);
            return true;
        }
        if (block instanceof StemBlock) {
            // 未满 age 7 时直接 +1，满了交给 randomTick 结瓜
            int age = state.getValue(StemBlock.AGE);
            if (age < 7) {
                level.setBlock(pos, state.setValue(StemBlock.AGE, age + 1), Block.UPDATE_CLIENTS);
            } else {
                // A stem at full age tries to place its fruit through the vanilla random tick.
                // That tick may do nothing, but the method still returns true.
                state.randomTick(level, pos, rnd);
            }
            return true;
        }
        return false;
    }
}
