// Stand-in for Minecraft's BlockTags (the host is not served here): the vanilla block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> LOGS = TagKey.builtIn(Registries.BLOCK, "logs", "minecraft:oak_log");
    public static final TagKey<Block> LEAVES = TagKey.builtIn(Registries.BLOCK, "leaves", "minecraft:oak_leaves");
}
