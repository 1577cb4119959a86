// Stand-in for Minecraft's MinecraftServer (the host is not served here): plain working version for the mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The server: an overworld and a nether, the players, the commands and the world folder. Time only
 * moves when asked (tickServer / stepTicks). Time, weather, difficulty and the weather-cycle rule
 * are kept in {@code <worldDir>/level.dat}; each level keeps its own files (the nether in DIM-1/).
 */
public class MinecraftServer implements CommandSource {
    /** Where console feedback is printed. */
    public PrintStream console = System.out;
    /** Run after every tick of stepTicks (the launcher ticks the client here). */
    public final List<Runnable> afterTick = new ArrayList<>();

    private final Path worldDir;
    private final WorldData worldData = new WorldData();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final List<Runnable> tasks = new ArrayList<>();
    @Nullable private Commands commands;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        loadLevelDat();
        ServerLevelData data = worldData.overworldData();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, data, worldDir));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, data, worldDir.resolve("DIM-1")));
        playerList = new PlayerList(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public WorldData getWorldData() { return worldData; }

    public GameRules getGameRules() { return worldData.getGameRules(); }

    public void setDifficulty(Difficulty difficulty, boolean forced) { worldData.setDifficulty(difficulty); }

    public HolderLookup.Provider registryAccess() { return registries; }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * The command tree, made on first use: the vanilla console commands, then RegisterCommandsEvent
     * so loaded mods add theirs (a mod loaded after the server was constructed is still seen).
     */
    public Commands getCommands() {
        if (commands == null) {
            commands = new Commands();
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        }
        return commands;
    }

    /** The console: permission 4, no entity, in the overworld at 0, 64, 0. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, new Vec3(0, 64, 0), overworld(), 4, null, this);
    }

    @Override
    public void sendSystemMessage(Component message) { console.println(message.getString()); }

    /** Runs the task on the server thread after the current tick's level work. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: each level ticks between LevelTickEvent START and END, then the queued tasks run. */
    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        while (!tasks.isEmpty()) tasks.remove(0).run();
    }

    /** n times: tickServer, then each afterTick runnable. Stops early once the server halts. */
    public void stepTicks(int n) {
        for (int i = 0; i < n && running; i++) {
            tickServer();
            for (Runnable r : new ArrayList<>(afterTick)) r.run();
        }
    }

    public boolean isRunning() { return running; }

    /** Asks the server to stop; the host then logs the players out, saves and posts ServerStoppedEvent. */
    public void halt(boolean wait) {
        running = false;
    }

    /** Writes level.dat and every level's blocks and dirty saved data. */
    public void saveAll() {
        ServerLevelData d = worldData.overworldData();
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", d.getGameTime());
        tag.putLong("DayTime", d.getDayTime());
        tag.putBoolean("raining", d.isRaining());
        tag.putBoolean("thundering", d.isThundering());
        tag.putInt("rainTime", d.getRainTime());
        tag.putInt("thunderTime", d.getThunderTime());
        tag.putInt("clearWeatherTime", d.getClearWeatherTime());
        tag.putString("Difficulty", worldData.getDifficulty().getKey());
        tag.putBoolean("doWeatherCycle", getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE));
        try {
            NbtIo.writeCompressed(tag, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(ServerLevel::save);
    }

    private void loadLevelDat() {
        Path file = worldDir.resolve("level.dat");
        if (!Files.exists(file)) return;
        CompoundTag tag;
        try {
            tag = NbtIo.readCompressed(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLevelData d = worldData.overworldData();
        d.setGameTime(tag.getLong("Time"));
        d.setDayTime(tag.getLong("DayTime"));
        d.setRaining(tag.getBoolean("raining"));
        d.setThundering(tag.getBoolean("thundering"));
        d.setRainTime(tag.getInt("rainTime"));
        d.setThunderTime(tag.getInt("thunderTime"));
        d.setClearWeatherTime(tag.getInt("clearWeatherTime"));
        Difficulty difficulty = Difficulty.byName(tag.getString("Difficulty"));
        if (difficulty != null) worldData.setDifficulty(difficulty);
        getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(tag.getBoolean("doWeatherCycle"), this);
    }
}
