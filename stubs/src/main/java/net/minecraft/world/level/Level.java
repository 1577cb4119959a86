// Stand-in for Minecraft's Level (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A world: its blocks (a generated flat terrain under a map of changed blocks), the chunks that
 * hold block entities, time, rain level and sky darkness. Subclasses load and save the changes.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("the_nether"));

    /** Terrain: bedrock at MIN_Y, stone to 59, dirt 60-62, grass block 63, air above; y below 320. */
    private static final int MIN_Y = -64, MAX_Y = 320, SEA_LEVEL = 63;

    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    protected long gameTime, dayTime;
    protected float oRainLevel, rainLevel;
    private int skyDarken;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    /** Highest changed y per column (key x,z), where height scans start. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, RandomSource random) {
        this.dimension = dimension;
        this.random = random;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    /** Rain strength 0..1, between last tick's and this tick's. */
    public float getRainLevel(float partialTick) { return Mth.lerp(partialTick, oRainLevel, rainLevel); }

    public boolean isRaining() { return getRainLevel(1.0F) > 0.2F; }

    /**
     * Sky darkness from 0 (noon) to 11 (deep night): the sun's height from the day time gives the
     * light (full from a little after sunrise to a little before sunset, none after dusk), and rain
     * takes off up to 30%.
     */
    public void updateSkyBrightness() {
        double sun = Math.cos((Math.floorMod(getDayTime(), 24000L) - 6000L) / 24000.0 * 2.0 * Math.PI);
        double light = Math.max(0.0, Math.min(1.0, 0.8 + 1.6 * sun)) * (1.0 - 0.3 * getRainLevel(1.0F));
        skyDarken = (int) ((1.0 - light) * 11.0);
    }

    public int getSkyDarken() { return skyDarken; }

    public boolean isDay() { return skyDarken < 4; }

    // --- blocks ------------------------------------------------------------------------

    public int getMinBuildHeight() { return MIN_Y; }

    public int getSeaLevel() { return SEA_LEVEL; }

    private static BlockState generated(int y) {
        Block b = y == MIN_Y ? Blocks.BEDROCK : y <= 59 ? Blocks.STONE : y <= 62 ? Blocks.DIRT
                : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return b.defaultBlockState();
    }

    private static long column(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }

    public BlockState getBlockState(BlockPos pos) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return Blocks.AIR.defaultBlockState();
        BlockState s = changed.get(pos);
        return s != null ? s : generated(pos.getY());
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Sets a block (flags are accepted; every change is seen at once here). Returns false outside
     * the build height or when the state is already there. A block entity comes and goes with its
     * block; the new state's onPlace runs after the change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        BlockPos at = pos.immutable();
        store(at, old, state);
        state.onPlace(this, at, old, false);
        return true;
    }

    private void store(BlockPos at, BlockState old, BlockState state) {
        if (state == generated(at.getY())) changed.remove(at);
        else changed.put(at, state);
        columnTop.merge(column(at.getX(), at.getZ()), at.getY(), Math::max);
        Map<BlockPos, BlockEntity> entities = getChunk(at.getX() >> 4, at.getZ() >> 4).getBlockEntities();
        if (old.getBlock() != state.getBlock()) {
            entities.remove(at);
            if (state.getBlock() instanceof EntityBlock eb) entities.put(at, eb.newBlockEntity(at, state));
        }
    }

    /** The changed blocks as NBT: {x, y, z, id, and a key per property}. */
    protected ListTag saveBlocks() {
        ListTag list = new ListTag();
        changed.forEach((pos, state) -> {
            CompoundTag t = new CompoundTag();
            t.putInt("x", pos.getX());
            t.putInt("y", pos.getY());
            t.putInt("z", pos.getZ());
            t.putString("id", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.getBlock())));
            state.getValues().forEach((p, v) -> t.putInt(p.getName(), v));
            list.add(t);
        });
        return list;
    }

    /** Puts saved blocks back without onPlace (block entities come with their blocks); unknown ids are skipped. */
    protected void loadBlocks(ListTag list) {
        for (Tag tag : list) {
            CompoundTag t = (CompoundTag) tag;
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(t.getString("id")));
            if (block == null) continue;
            BlockState state = block.defaultBlockState();
            for (IntegerProperty p : state.getValues().keySet()) {
                if (t.contains(p.getName())) state = state.setValue(p, t.getInt(p.getName()));
            }
            BlockPos at = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            store(at, getBlockState(at), state);
        }
    }

    /** The first y above the highest block the heightmap type counts in column x, z. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(SEA_LEVEL, columnTop.getOrDefault(column(x, z), MIN_Y));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, Math.min(top, MAX_Y - 1), z);
        for (; p.getY() >= MIN_Y; p.move(0, -1, 0)) {
            if (type.isOpaque().test(getBlockState(p))) return p.getY() + 1;
        }
        return MIN_Y;
    }

    /** The chunk at chunk coordinates cx, cz (made on first use). */
    public LevelChunk getChunk(int cx, int cz) {
        return chunks.computeIfAbsent(column(cx, cz), k -> new LevelChunk(cx, cz));
    }
}
