// Stand-in for Minecraft's BedBlock (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A (one-block) bed: using it tries to sleep; the player decides whether that works. */
public class BedBlock extends Block {
    public BedBlock(Properties properties) { super(properties); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        player.startSleepInBed(pos);
        return InteractionResult.SUCCESS;
    }
}
