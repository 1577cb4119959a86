// Stand-in for Minecraft's Block (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of block; its id is its key in ForgeRegistries.BLOCKS. */
public class Block extends BlockBehaviour {
    /** setBlock flags: 1 updates neighbours, 2 sends the change to clients (accepted, not acted on here). */
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        defaultState = BlockState.of(this, Map.of());
    }

    /** Subclasses with properties register their default values here. */
    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
