// Stand-in for Minecraft's Commands (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * The server's command dispatcher with the vanilla commands the console runs need: tick step,
 * time, weather, setblock, fill, summon, kill, tp, difficulty, gamerule doWeatherCycle, tellraw,
 * xp query, stop and execute in <dimension> run <command>.
 */
public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int FILL_LIMIT = 32768;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        var d = dispatcher;
        d.register(literal("tick").requires(s -> s.hasPermission(2)).then(literal("step")
                .executes(c -> step(c, 1))
                .then(argument("time", IntegerArgumentType.integer(1))
                        .executes(c -> step(c, IntegerArgumentType.getInteger(c, "time"))))));

        var set = literal("set").then(argument("time", IntegerArgumentType.integer(0))
                .executes(c -> setTime(c, IntegerArgumentType.getInteger(c, "time"), false)));
        for (var e : Map.of("day", 1000, "noon", 6000, "night", 13000, "midnight", 18000).entrySet()) {
            set.then(literal(e.getKey()).executes(c -> setTime(c, e.getValue(), false)));
        }
        d.register(literal("time").requires(s -> s.hasPermission(2)).then(set)
                .then(literal("add").then(argument("time", IntegerArgumentType.integer(0))
                        .executes(c -> setTime(c, IntegerArgumentType.getInteger(c, "time"), true)))));

        d.register(literal("weather").requires(s -> s.hasPermission(2))
                .then(literal("clear").executes(c -> weather(c, false, false)))
                .then(literal("rain").executes(c -> weather(c, true, false)))
                .then(literal("thunder").executes(c -> weather(c, true, true))));

        d.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("pos", BlockPosArgument.blockPos())
                        .then(argument("block", ResourceLocationArgument.id()).executes(Commands::setBlock))));
        d.register(literal("fill").requires(s -> s.hasPermission(2))
                .then(argument("from", BlockPosArgument.blockPos()).then(argument("to", BlockPosArgument.blockPos())
                        .then(argument("block", ResourceLocationArgument.id()).executes(Commands::fill)))));

        d.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(argument("entity", ResourceLocationArgument.id())
                        .suggests((c, b) -> SharedSuggestionProvider.suggestResource(ForgeRegistries.ENTITY_TYPES.getKeys(), b))
                        .executes(c -> summon(c, c.getSource().getPosition()))
                        .then(argument("pos", Vec3Argument.vec3())
                                .executes(c -> summon(c, Vec3Argument.getVec3(c, "pos"))))));

        d.register(literal("kill").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.entities()).executes(Commands::kill)));

        d.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.entities())
                        .then(argument("location", Vec3Argument.vec3()).executes(Commands::teleport))));

        var difficulty = literal("difficulty").requires(s -> s.hasPermission(2));
        for (Difficulty diff : Difficulty.values()) {
            difficulty.then(literal(diff.getKey()).executes(c -> difficulty(c, diff)));
        }
        d.register(difficulty);

        d.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(literal("doWeatherCycle")
                        .executes(c -> reply(c, "Gamerule doWeatherCycle is currently set to: "
                                + c.getSource().getServer().getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)))
                        .then(argument("value", BoolArgumentType.bool()).executes(c -> {
                            boolean value = BoolArgumentType.getBool(c, "value");
                            MinecraftServer server = c.getSource().getServer();
                            server.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(value, server);
                            return reply(c, "Gamerule doWeatherCycle is now set to: " + value);
                        }))));

        d.register(literal("tellraw").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.players())
                        .then(argument("message", GREEDY).executes(Commands::tellraw))));

        d.register(literal("xp").requires(s -> s.hasPermission(2))
                .then(literal("query").then(argument("target", EntityArgument.player())
                        .then(literal("points").executes(c -> {
                            // The points query here reports totalExperience, unlike vanilla, which
                            // reports only the points gathered toward the next level (progress
                            // times the points that level needs).
                            ServerPlayer p = EntityArgument.getPlayer(c, "target");
                            reply(c, p.getScoreboardName() + " has " + p.totalExperience + " experience points");
                            return p.totalExperience;
                        })))));

        d.register(literal("stop").requires(s -> s.hasPermission(4)).executes(c -> {
            reply(c, "Stopping the server");
            c.getSource().getServer().halt(false);
            return 1;
        }));

        d.register(literal("execute").requires(s -> s.hasPermission(2)).then(literal("in")
                .then(argument("dimension", ResourceLocationArgument.id()).then(literal("run")
                        .then(argument("command", GREEDY).executes(this::executeIn))))));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs one command line (a leading '/' is optional); errors go to the source as failures. */
    public void performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    // --- the vanilla commands ---------------------------------------------------

    /** The rest of the line, as typed. */
    private static final ArgumentType<String> GREEDY = reader -> {
        String rest = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return rest;
    };

    private static int reply(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().sendSuccess(() -> Component.literal(text), true);
        return 1;
    }

    private static CommandSyntaxException error(String text) {
        return new SimpleCommandExceptionType(Component.literal(text)).create();
    }

    private static int step(CommandContext<CommandSourceStack> c, int ticks) {
        c.getSource().getServer().stepTicks(ticks);
        return reply(c, "Stepped " + ticks + " tick(s)");
    }

    /** Sets (or adds to) the day time, in every level. */
    private static int setTime(CommandContext<CommandSourceStack> c, long time, boolean add) {
        MinecraftServer server = c.getSource().getServer();
        // Adding time here takes the overworld's day time and writes that one sum to every level,
        // unlike vanilla, which adds to each level's own day time.
        long now = add ? server.overworld().getDayTime() + time : time;
        for (ServerLevel level : server.getAllLevels()) level.setDayTime(now);
        return reply(c, "Set the time to " + (add ? now % 24000L : now));
    }

    /** Clear for 0.5-7.5 days, rain for 0.5-1 day, thunder for 3-13 minutes (as vanilla picks them). */
    private static int weather(CommandContext<CommandSourceStack> c, boolean rain, boolean thunder) {
        ServerLevel level = c.getSource().getServer().overworld();
        int time = thunder ? 3600 + level.random.nextInt(12001)
                : rain ? 12000 + level.random.nextInt(12001) : 12000 + level.random.nextInt(168001);
        level.setWeatherParameters(rain ? 0 : time, rain ? time : 0, rain, thunder);
        return reply(c, "Set the weather to " + (thunder ? "rain & thunder" : rain ? "rain" : "clear"));
    }

    private static BlockState block(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "block");
        if (!ForgeRegistries.BLOCKS.containsKey(id)) throw error("Unknown block type '" + id + "'");
        return ForgeRegistries.BLOCKS.getValue(id).defaultBlockState();
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockState state = block(c);
        BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
        ServerLevel level = c.getSource().getLevel();
        if (level.getBlockState(pos) == state || !level.setBlock(pos, state, Block.UPDATE_ALL)) {
            throw error("Could not set the block");
        }
        return reply(c, "Changed the block at " + pos.toShortString());
    }

    private static int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockState state = block(c);
        BlockPos a = BlockPosArgument.getBlockPos(c, "from");
        BlockPos b = BlockPosArgument.getBlockPos(c, "to");
        long size = (long) (Math.abs(a.getX() - b.getX()) + 1) * (Math.abs(a.getY() - b.getY()) + 1)
                * (Math.abs(a.getZ() - b.getZ()) + 1);
        if (size > FILL_LIMIT) {
            throw error("Too many blocks in the specified area (maximum " + FILL_LIMIT + ", specified " + size + ")");
        }
        ServerLevel level = c.getSource().getLevel();
        int changed = 0;
        for (BlockPos p : BlockPos.betweenClosed(a, b)) {
            if (level.getBlockState(p) != state && level.setBlock(p.immutable(), state, Block.UPDATE_ALL)) changed++;
        }
        if (changed == 0) throw error("No blocks were filled");
        reply(c, "Successfully filled " + changed + " block(s)");
        return changed;
    }

    /** A mob summoned posts MobSpawnEvent.FinalizeSpawn (COMMAND), which may cancel it. */
    private static int summon(CommandContext<CommandSourceStack> c, Vec3 pos) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "entity");
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) throw error("Unknown entity type '" + id + "'");
        ServerLevel level = c.getSource().getLevel();
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(id).create(level);
        if (entity == null) throw error("Unable to summon entity");
        entity.setPos(pos.x, pos.y, pos.z);
        if (entity instanceof Mob mob) {
            var event = new MobSpawnEvent.FinalizeSpawn(mob, level, pos.x, pos.y, pos.z, MobSpawnType.COMMAND);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) throw error("Unable to summon entity");
        }
        level.addFreshEntity(entity);
        return reply(c, "Summoned new " + name(entity));
    }

    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        for (Entity e : targets) e.kill();
        reply(c, targets.size() == 1 ? "Killed " + name(targets.iterator().next()) : "Killed " + targets.size() + " entities");
        return targets.size();
    }

    /** Players move into the source's level; other entities are moved where they are. */
    private static int teleport(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        Vec3 to = Vec3Argument.getVec3(c, "location");
        for (Entity e : targets) {
            // Players here land with yaw and pitch 0, unlike vanilla tp to a location, which keeps
            // their rotation; other entities only change position and stay in their level, where
            // vanilla also moves them into the source's level.
            if (e instanceof ServerPlayer p) p.teleportTo(c.getSource().getLevel(), to.x, to.y, to.z, 0f, 0f);
            else e.setPos(to.x, to.y, to.z);
        }
        String where = String.format(Locale.ROOT, " to %f, %f, %f", to.x, to.y, to.z);
        reply(c, "Teleported " + (targets.size() == 1 ? name(targets.iterator().next()) : targets.size() + " entities") + where);
        return targets.size();
    }

    /** Runs the rest of the line as the same source, in the named dimension's level. */
    private int executeIn(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "dimension");
        ServerLevel level = c.getSource().getServer().getLevel(ResourceKey.create(Registries.DIMENSION, id));
        if (level == null) throw error("Unknown dimension '" + id + "'");
        return dispatcher.execute(c.getArgument("command", String.class), c.getSource().withLevel(level));
    }

    private static int difficulty(CommandContext<CommandSourceStack> c, Difficulty difficulty) throws CommandSyntaxException {
        MinecraftServer server = c.getSource().getServer();
        String shown = difficulty.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + difficulty.getKey().substring(1);
        if (server.getWorldData().getDifficulty() == difficulty) {
            throw error("The difficulty did not change; it is already set to " + shown);
        }
        server.setDifficulty(difficulty, true);
        return reply(c, "The difficulty has been set to " + shown);
    }

    /** Plain text, or a JSON text component ("...", {"text": ..., "extra": [...]}, or a list). */
    private static int tellraw(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String raw = c.getArgument("message", String.class);
        String text = raw;
        if (raw.startsWith("{") || raw.startsWith("[") || raw.startsWith("\"")) {
            try {
                text = plain(JsonParser.parseString(raw));
            } catch (JsonParseException | IllegalStateException e) {
                throw error("Invalid chat component: " + e.getMessage());
            }
        }
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) p.sendSystemMessage(Component.literal(text));
        return targets.size();
    }

    private static String plain(JsonElement json) {
        if (json.isJsonPrimitive()) return json.getAsString();
        StringBuilder sb = new StringBuilder();
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> sb.append(plain(e)));
        } else {
            var o = json.getAsJsonObject();
            // Only the "text" and "extra" strings are kept, so styling and the translate, score
            // and selector contents that vanilla tellraw renders are dropped or come out empty in
            // this stub.
            if (o.has("text")) sb.append(o.get("text").getAsString());
            if (o.has("extra")) sb.append(plain(o.get("extra")));
        }
        return sb.toString();
    }

    /** A player's name, or the entity type's name ("Zombie", "Experience Orb"). */
    private static String name(Entity e) {
        if (e instanceof ServerPlayer p) return p.getScoreboardName();
        StringBuilder sb = new StringBuilder();
        // The name comes from the registry path in title case, unlike vanilla, which uses the
        // entity's display name and so shows a custom name when one is set.
        for (String w : EntityType.getKey(e.getType()).getPath().split("_")) {
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }
}
