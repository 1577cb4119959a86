// Stand-in for Minecraft's BlockBehaviour (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block's behaviour: its properties and the hooks blocks override. The hooks are protected;
 * the world calls them through {@link BlockState}.
 */
public abstract class BlockBehaviour {
    final Properties properties;
    /** Every state of this block made so far, by property values. */
    final Map<Map<IntegerProperty, Integer>, BlockState> states = new HashMap<>();

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** After this block's state was set where a different state stood. */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** A tick scheduled with ServerLevel.scheduleTick fell due. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** A player used the block with an empty hand. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected FluidState getFluidState(BlockState state) { return Fluid.EMPTY.defaultFluidState(); }

    /** Builder for a block's physical properties. */
    public static class Properties {
        MapColor mapColor;
        float destroyTime, explosionResistance;
        boolean requiresCorrectToolForDrops, noLootTable, air, replaceable;
        boolean canOcclude = true, hasCollision = true;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType;
        PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public Properties sound(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties noLootTable() {
            noLootTable = true;
            return this;
        }

        /** Not a full opaque cube: not solid-rendering, faces not sturdy. */
        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }

        /** Things walk through it (plants, fluids, air). */
        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /** Placing a block here replaces it (air, fluids, grass, thin snow). */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties air() {
            air = true;
            return noCollission().noOcclusion().replaceable();
        }
    }
}
