// Stand-in for Minecraft's BlockState (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A block with values for its properties. States are shared: one object per block and values,
 * so they compare with == as well as equals.
 */
public final class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    private BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    /** The state of block with these property values (the block's properties are the map's keys). */
    public static BlockState of(Block block, Map<IntegerProperty, Integer> values) {
        // Unlike Minecraft, where a block's StateDefinition builds every state up front, this stub
        // makes a state on first request and does not check the map's keys against the block's
        // properties.
        return ((BlockBehaviour) block).states.computeIfAbsent(new LinkedHashMap<>(values), v -> new BlockState(block, v));
    }

    private BlockBehaviour.Properties props() { return ((BlockBehaviour) block).properties; }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return tag.contains(ForgeRegistries.BLOCKS.getKey(block)); }

    public boolean isAir() { return props().air; }

    public boolean canBeReplaced() { return props().replaceable; }

    public boolean blocksMotion() { return props().hasCollision; }

    public FluidState getFluidState() { return block.getFluidState(this); }

    /** A full collidable cube has sturdy faces on every side. */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        // Minecraft tests the block's support shape against the given face. This stub ignores
        // level, pos and face, so it answers the same for all six sides.
        return props().hasCollision && props().canOcclude;
    }

    public boolean isSolidRender(Level level, BlockPos pos) {
        // Minecraft decides this from the occlusion shape. Here level and pos are ignored and the
        // answer is the same flag test as isFaceSturdy.
        return props().hasCollision && props().canOcclude;
    }

    /** The property values (unmodifiable). */
    public Map<IntegerProperty, Integer> getValues() { return values; }

    public Integer getValue(IntegerProperty property) {
        Integer v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return v;
    }

    public BlockState setValue(IntegerProperty property, Integer value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (!property.isValid(value)) throw new IllegalArgumentException(value + " is not a valid value for " + property);
        Map<IntegerProperty, Integer> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return of(block, next);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /** e.g. {@code Block{minecraft:wheat}[age=3]}. */
    @Override
    public String toString() {
        if (values.isEmpty()) return block.toString();
        StringJoiner j = new StringJoiner(",", "[", "]");
        values.forEach((p, v) -> j.add(p.getName() + "=" + v));
        return block + j.toString();
    }
}
