// Stand-in for Minecraft's StemBlock (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A stem that ages 0..7 and then grows its fruit beside it. */
public class StemBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    private final Block fruit;

    public StemBlock(Block fruit, Properties properties) {
        super(properties);
        this.fruit = fruit;
        registerDefaultState(BlockState.of(this, Map.of(AGE, 0)));
    }

    /** Ages by one; at age 7 puts the fruit on a free side (from a random one) with dirt or grass below. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 7) {
            level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_CLIENTS);
            return;
        }
        int start = random.nextInt(SIDES.length);
        for (int i = 0; i < SIDES.length; i++) {
            BlockPos p = pos.relative(SIDES[(start + i) % SIDES.length]);
            BlockState below = level.getBlockState(p.below());
            if (level.getBlockState(p).isAir() && (below.is(Blocks.DIRT) || below.is(Blocks.GRASS_BLOCK))) {
                level.setBlock(p, fruit.defaultBlockState(), UPDATE_ALL);
                return;
            }
        }
    }
}
