package com.miririx.block;

import com.miririx.Balance;
import com.miririx.sky.Rainbows;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.joml.Vector3f;

/**
 * The pot at a rainbow's foot. Opening it bursts it; left alone it disappears when its lifetime
 * runs out, and the rainbow standing on it goes with it.
 */
public class RainbowPotBlock extends Block {
    /** The seven rainbow colours, red to violet, for the dust particles over and around a pot. */
    public static final Vector3f[] COLORS = {
            new Vector3f(1.0f, 0.0f, 0.0f),
            new Vector3f(1.0f, 0.5f, 0.0f),
            new Vector3f(1.0f, 1.0f, 0.0f),
            new Vector3f(0.0f, 0.8f, 0.0f),
            new Vector3f(0.0f, 0.4f, 1.0f),
            new Vector3f(0.3f, 0.0f, 0.5f),
            new Vector3f(0.56f, 0.0f, 1.0f)
    };

    /** Lifetime in ticks staged for the next pot placed; -1 when nothing is staged. */
    private static int nextLifetime = -1;

    public RainbowPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Stages the lifetime of the next pot placed. -1 clears the stage. */
    public static void setNextLifetime(int ticks) {
        nextLifetime = ticks;
    }

    /** A new pot takes the staged lifetime, else Balance.POT_LIFETIME, and clears the stage. */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level instanceof ServerLevel server && !oldState.is(this)) {
            int lifetime = nextLifetime > 0 ? nextLifetime : Balance.POT_LIFETIME;
            nextLifetime = -1;
            server.scheduleTick(pos, this, lifetime);
        }
    }

    /** The lifetime ran out: a pot still standing is removed and its rainbow dropped. */
    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockState(pos).is(this)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            Rainbows.onPotGone(level, pos, "expired");
        }
    }

    /** A player's right click opens the pot. */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hit) {
        if (level instanceof ServerLevel server) {
            Rainbows.burstPot(server, pos);
        }
        return InteractionResult.SUCCESS;
    }
}
