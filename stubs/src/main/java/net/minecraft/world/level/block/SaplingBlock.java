// Stand-in for Minecraft's SaplingBlock (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A sapling: stage 0, then stage 1, then a small tree of its log and leaves. */
public class SaplingBlock extends Block {
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);
    private final Block log, leaves;

    public SaplingBlock(Block log, Block leaves, Properties properties) {
        super(properties);
        this.log = log;
        this.leaves = leaves;
        registerDefaultState(BlockState.of(this, Map.of(STAGE, 0)));
    }

    /**
     * One growth step. At stage 1 a tree grows when there is room: a trunk of 4-5 logs from the
     * sapling up, and leaves around its top two logs and above it (only into free spaces).
     */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), UPDATE_ALL);
            return;
        }
        int height = 4 + random.nextInt(2);
        for (int y = 1; y <= height; y++) {
            if (!free(level.getBlockState(pos.above(y)))) return;
        }
        for (int y = 0; y < height; y++) level.setBlock(pos.above(y), log.defaultBlockState(), UPDATE_ALL);
        BlockPos top = pos.above(height - 1);
        for (int dy = -1; dy <= 1; dy++) {
            int r = dy < 1 ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = top.offset(dx, dy, dz);
                    if ((Math.abs(dx) < r || Math.abs(dz) < r) && free(level.getBlockState(p))) {
                        level.setBlock(p, leaves.defaultBlockState(), UPDATE_ALL);
                    }
                }
            }
        }
    }

    private static boolean free(BlockState s) { return s.isAir() || s.canBeReplaced(); }
}
