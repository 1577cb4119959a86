// Stand-in for Minecraft's ServerLevel (the host is not served here): plain working version for the mod's calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A level on the server: time and weather (from the shared overworld data), scheduled block ticks,
 * the entity list and players, loaded chunks, particles and sounds sent to players, saved data.
 * Its folder holds data/ (saved data) and blocks.dat (changed blocks and pending block ticks).
 */
public class ServerLevel extends Level {
    /** Chunks count as loaded within this many chunks (square) of a player or of the spawn chunk. */
    private static final int LOADED_RADIUS = 8;

    private record ScheduledTick(BlockPos pos, Block block, long due, long order) {}

    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final DimensionDataStorage dataStorage;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ScheduledTick> blockTicks = new ArrayList<>();
    private long tickOrder;
    /** Particles sent to each player (by UUID), counted one per particle (at least one per send). */
    private final Map<UUID, Integer> particlesSeen = new HashMap<>();
    private final Path blocksFile;
    /** blocks.dat as read at start; put back on first use, once the mods' blocks are registered. */
    @Nullable private CompoundTag pending;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerLevelData levelData, Path levelDir) {
        super(dimension, RandomSource.create());
        this.server = server;
        this.levelData = levelData;
        this.dataStorage = new DimensionDataStorage(levelDir.resolve("data"), server.registryAccess());
        this.blocksFile = levelDir.resolve("blocks.dat");
        try {
            if (Files.exists(blocksFile)) pending = NbtIo.readCompressed(blocksFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        updateSkyBrightness();
    }

    private void restore() {
        if (pending == null) return;
        CompoundTag saved = pending;
        pending = null;
        loadBlocks(saved.getList("blocks", Tag.TAG_COMPOUND));
        for (Tag tag : saved.getList("ticks", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) tag;
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(t.getString("id")));
            if (block != null) scheduleTick(new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z")), block, t.getInt("delay"));
        }
    }

    /** Writes blocks.dat and the dirty saved data. */
    public void save() {
        restore();
        CompoundTag root = new CompoundTag();
        root.put("blocks", saveBlocks());
        ListTag ticks = new ListTag();
        for (ScheduledTick st : blockTicks) {
            CompoundTag t = new CompoundTag();
            t.putInt("x", st.pos.getX());
            t.putInt("y", st.pos.getY());
            t.putInt("z", st.pos.getZ());
            t.putString("id", String.valueOf(ForgeRegistries.BLOCKS.getKey(st.block)));
            t.putInt("delay", (int) Math.max(0, st.due - getGameTime()));
            ticks.add(t);
        }
        root.put("ticks", ticks);
        try {
            NbtIo.writeCompressed(root, blocksFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        restore();
        return super.getBlockState(pos);
    }

    @Override
    public LevelChunk getChunk(int cx, int cz) {
        restore();
        return super.getChunk(cx, cz);
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return this; }

    public ServerLevelData getLevelData() { return levelData; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public DamageSources damageSources() { return damageSources; }

    public Difficulty getDifficulty() { return server.getWorldData().getDifficulty(); }

    public GameRules getGameRules() { return server.getGameRules(); }

    @Override
    public long getGameTime() { return levelData.getGameTime(); }

    @Override
    public long getDayTime() { return levelData.getDayTime(); }

    /** Sets the (shared) day time; the sky darkness follows at once. */
    public void setDayTime(long time) {
        levelData.setDayTime(time);
        updateSkyBrightness();
    }

    /** As the weather command sets it: a clear spell, or rain (and thunder) for a time. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(raining);
        levelData.setThundering(thundering);
    }

    /**
     * One game tick: weather and the clock (overworld), sky darkness, due block ticks, then every
     * entity not removed; removed entities are dropped afterwards.
     */
    public void tick() {
        if (dimension() == OVERWORLD) {
            tickWeather();
            levelData.setGameTime(levelData.getGameTime() + 1);
            levelData.setDayTime(levelData.getDayTime() + 1);
        }
        updateSkyBrightness();
        runBlockTicks();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && e.level() == this) e.tick();
        }
        entities.removeIf(e -> e.isRemoved() && !(e instanceof ServerPlayer));
    }

    /**
     * Under doWeatherCycle: a clear spell counts down first and keeps the sky clear; otherwise the
     * thunder and rain times count down and flip their state on reaching 0, and a time at 0 draws
     * the length of the current state. The rain level then moves 0.01 toward the raining flag.
     */
    private void tickWeather() {
        ServerLevelData d = levelData;
        if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            if (d.getClearWeatherTime() > 0) {
                d.setClearWeatherTime(d.getClearWeatherTime() - 1);
                d.setRaining(false);
                d.setThundering(false);
            } else {
                int thunder = d.getThunderTime();
                if (thunder > 0) {
                    if (--thunder == 0) d.setThundering(!d.isThundering());
                } else {
                    thunder = d.isThundering() ? between(3600, 15600) : between(12000, 180000);
                }
                d.setThunderTime(thunder);
                int rain = d.getRainTime();
                if (rain > 0) {
                    if (--rain == 0) d.setRaining(!d.isRaining());
                } else {
                    rain = d.isRaining() ? between(12000, 24000) : between(12000, 180000);
                }
                d.setRainTime(rain);
            }
        }
        oRainLevel = rainLevel;
        rainLevel = d.isRaining() ? Math.min(1.0F, rainLevel + 0.01F) : Math.max(0.0F, rainLevel - 0.01F);
    }

    private int between(int min, int max) { return min + random.nextInt(max - min); }

    // --- blocks ------------------------------------------------------------------------

    /** The block's tick runs after delay ticks if the block is still there; one pending tick per block and place. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.immutable();
        for (ScheduledTick t : blockTicks) if (t.pos.equals(at) && t.block == block) return;
        blockTicks.add(new ScheduledTick(at, block, getGameTime() + delay, tickOrder++));
    }

    private void runBlockTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : blockTicks) if (t.due <= getGameTime()) due.add(t);
        if (due.isEmpty()) return;
        blockTicks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick(this, t.pos, random);
        }
    }

    /** Loaded chunks: near a player in this level, or near the spawn chunk (0, 0) in the overworld. */
    public boolean hasChunk(int cx, int cz) {
        if (dimension() == OVERWORLD && Math.max(Math.abs(cx), Math.abs(cz)) <= LOADED_RADIUS) return true;
        for (ServerPlayer p : players) {
            BlockPos b = p.blockPosition();
            if (Math.max(Math.abs(cx - (b.getX() >> 4)), Math.abs(cz - (b.getZ() >> 4))) <= LOADED_RADIUS) return true;
        }
        return false;
    }

    // --- entities ----------------------------------------------------------------------

    /** Adds an entity (a server player joins the player list too); false if it is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer p) {
            addPlayer(p);
            return true;
        }
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        if (!entities.contains(player)) entities.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    /** The players in this level (a copy). */
    public List<ServerPlayer> players() { return new ArrayList<>(players); }

    /** Every entity in this level, removed ones included until the end of the tick (a copy). */
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** Entities of the class, not removed, whose bounding box meets the box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    // --- particles and sounds ----------------------------------------------------------

    /**
     * Particles for one player in this level: seen within 32 blocks, or 512 with longDistance.
     * Returns whether they were sent.
     */
    public boolean sendParticles(ServerPlayer player, ParticleOptions type, boolean longDistance, double x, double y,
                                 double z, int count, double dx, double dy, double dz, double speed) {
        double range = longDistance ? 512.0 : 32.0;
        if (player.level() != this || player.position().distanceToSqr(x, y, z) > range * range) return false;
        particlesSeen.merge(player.getUUID(), Math.max(1, count), Integer::sum);
        return true;
    }

    /** Particles for every player in range (32 blocks); returns how many players got them. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy,
                             double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (sendParticles(p, type, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        }
        return sent;
    }

    /** How many particles this level has sent to the player. */
    public int particlesSeenBy(ServerPlayer player) { return particlesSeen.getOrDefault(player.getUUID(), 0); }

    /** Heard by each player in this level within max(16, 16 * volume) blocks, except {@code except}. */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double range = Math.max(16.0, 16.0 * volume);
        for (ServerPlayer p : players()) {
            if (p != except && p.position().distanceToSqr(x, y, z) <= range * range) {
                p.playNotifySound(sound, source, volume, pitch);
            }
        }
    }
}
