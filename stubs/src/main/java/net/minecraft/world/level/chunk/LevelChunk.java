// Stand-in for Minecraft's LevelChunk (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16x16 column of the level; blocks live in the level, the chunk holds its block entities. */
public class LevelChunk {
    private final int x, z;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    @Override
    public String toString() { return "LevelChunk[" + x + ", " + z + "]"; }
}
