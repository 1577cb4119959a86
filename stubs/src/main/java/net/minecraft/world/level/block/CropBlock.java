// Stand-in for Minecraft's CropBlock (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop that grows through ages 0..7. */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
    private static final int MAX_AGE = 7;

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(BlockState.of(this, Map.of(AGE, 0)));
    }

    public int getAge(BlockState state) { return state.getValue(AGE); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, age); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= MAX_AGE; }
}
