package com.miririx.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The rock a meteor leaves in its crater or on the seafloor. Its looks, strength and sound come
 * from the properties MiririxBlocks hands in.
 */
public class MeteoriteBlock extends Block {
    public MeteoriteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
