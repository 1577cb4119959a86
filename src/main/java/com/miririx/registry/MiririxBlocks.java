/*
 * Declares the mod's block registry under the namespace "miririx" and two blocks, plus a custom
 * sound type for the meteorite. Each block is built inside a supplier, so its properties are
 * created when the registry fires, not when this class loads.
 */
package com.miririx.registry;

import com.miririx.block.MeteoriteBlock;
import com.miririx.block.RainbowPotBlock;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MiririxBlocks {
    private MiririxBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "miririx");

    /** Stone sounds with an amethyst cluster break sound. */
    public static final SoundType METEORITE_SOUND = new SoundType(1.0F, 0.8F,
            SoundEvents.AMETHYST_CLUSTER_BREAK, SoundEvents.STONE_STEP,
            SoundEvents.STONE_PLACE, SoundEvents.STONE_HIT, SoundEvents.STONE_FALL);

    /**
     * Hardness is 4 and blast resistance 6. Every state emits light level 7. Because of
     * noLootTable, no loot table is used even though a correct tool is required.
     */
    public static final RegistryObject<Block> METEORITE = BLOCKS.register("meteorite", () ->
            new MeteoriteBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(4.0F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> 7)
                    .sound(METEORITE_SOUND)
                    .noLootTable()));

    /**
     * A hardness of 0.3 also sets the blast resistance. noOcclusion stops the block from hiding
     * neighbouring faces. PushReaction.DESTROY makes pistons break the block instead of moving it.
     * Every state gives light level 6, and there is no loot table.
     */
    public static final RegistryObject<Block> RAINBOW_POT = BLOCKS.register("rainbow_pot", () ->
            new RainbowPotBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(0.3F)
                    .sound(SoundType.DECORATED_POT)
                    .noOcclusion()
                    .lightLevel(s -> 6)
                    .pushReaction(PushReaction.DESTROY)
                    .noLootTable()));
}
