// Stand-in for Minecraft's BlockHitResult (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's use hits a block: the point, the face, the block. */
public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos.immutable();
        this.inside = inside;
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public String toString() {
        return "BlockHitResult{" + blockPos.toShortString() + " " + direction + " at " + location + (inside ? " inside" : "") + "}";
    }
}
