// Stand-in for Minecraft's Blocks (the host is not served here): the blocks the mod names and its cases need.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

/** Each block is registered in ForgeRegistries.BLOCKS as minecraft:&lt;name&gt; when this class initialises. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    /**
     * Sand and gravel are plain blocks in this stub, so they never fall as Minecraft's do.
     */
    public static final Block SAND = register("sand", new Block(Properties.of()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of()));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of()));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of()));
    /**
     * Magma is a plain block here and does not hurt entities standing on it, unlike in Minecraft.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluid.WATER, liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluid.LAVA, liquid()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().noOcclusion()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(plant().replaceable()));
    /** One snow layer: walked through and replaceable. */
    public static final Block SNOW = register("snow", new Block(plant().replaceable()));
    public static final Block WHEAT = register("wheat", new CropBlock(plant()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(OAK_LOG, OAK_LEAVES, plant()));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(PUMPKIN, plant()));
    /**
     * This bed is one block, while Minecraft's bed fills two, a head and a foot.
     */
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().noOcclusion()));

    private static Properties plant() { return Properties.of().noCollission().noOcclusion(); }

    private static Properties liquid() { return plant().replaceable(); }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
