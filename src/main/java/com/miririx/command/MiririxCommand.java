/*
 * Registers the /miririx command tree with Brigadier and turns each subcommand into calls on the
 * sky-event code. Every command acts on the server's overworld and the SkyData stored for it,
 * whatever dimension the caller stands in. register builds a root gated at permission level 2 with
 * status, forecast, start, stop, reroll and meteor, and adds the larger debug subtree from debug()
 * only when Miririx.DEV_QA is set. Most executors read their arguments, fetch SkyData, call
 * SkyManager.ensureForecast where they work on the forecast, and answer through reply or fail,
 * which send one chat line and return 1 or 0 as the command result. Some debug commands change
 * static settings, such as SkyEvents.forceDrops and RainbowPotBlock's next lifetime, instead of
 * saved world data.
 */
package com.miririx.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.miririx.Balance;
import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.block.RainbowPotBlock;
import com.miririx.sky.Aurora;
import com.miririx.sky.BloodMoon;
import com.miririx.sky.Eclipse;
import com.miririx.sky.ExtraSpawns;
import com.miririx.sky.Forecast;
import com.miririx.sky.Growth;
import com.miririx.sky.Marks;
import com.miririx.sky.Meteors;
import com.miririx.sky.Observers;
import com.miririx.sky.Rainbows;
import com.miririx.sky.SkyData;
import com.miririx.sky.SkyEvents;
import com.miririx.sky.SkyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * /miririx control root. Player-facing commands; diagnostics and acceptance
 * triggers live under /miririx debug.
 */
public final class MiririxCommand {
    /**
     * Holds only static members, and the private constructor keeps it from being instantiated.
     */
    private MiririxCommand() {}

    /**
     * Thrown by start when the typed id resolves to NONE, so Brigadier reports a command error
     * instead of the quiet 0 result that fail gives.
     */
    private static final SimpleCommandExceptionType UNKNOWN_EVENT =
            new SimpleCommandExceptionType(Component.literal("Unknown event"));

    /**
     * Built once when the class loads: the id of every EventId except NONE, rainbow included. It
     * only feeds tab completion for start, which still accepts any word and checks it itself.
     */
    private static final List<String> EVENT_IDS = Arrays.stream(EventId.values())
            .filter(e -> e != EventId.NONE)
            .map(EventId::id)
            .toList();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root node, so it applies to every child, the debug
        // branch included.
        var root = Commands.literal("miririx").requires(s -> s.hasPermission(2));

        root.then(Commands.literal("status")
                .executes(c -> reply(c, SkyManager.status(overworld(c)))));

        // forecast, stop and reroll take no arguments and are wired straight to the private
        // methods below.
        root.then(Commands.literal("forecast")
                .executes(MiririxCommand::forecast));

        // The event argument has two executes paths. Without a player it passes null, and start
        // then falls back to the caller; only the rainbow case uses the player.
        root.then(Commands.literal("start")
                .then(Commands.argument("event", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.suggest(EVENT_IDS, b))
                        .executes(c -> start(c, null))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> start(c, EntityArgument.getPlayer(c, "player"))))));

        root.then(Commands.literal("stop").executes(MiririxCommand::stop));
        root.then(Commands.literal("reroll").executes(MiririxCommand::reroll));

        // When big is left out the meteor is small, because the shorter path passes false.
        root.then(Commands.literal("meteor")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(c -> meteor(c, false))
                        .then(Commands.argument("big", BoolArgumentType.bool())
                                .executes(c -> meteor(c, BoolArgumentType.getBool(c, "big"))))));

        // The debug branch exists only if Miririx.DEV_QA is true when commands are registered.
        if (Miririx.DEV_QA) root.then(debug());
        // Every branch is attached before this call, because register builds the command nodes
        // from the builder at this point. Children added to root afterwards would not reach the
        // dispatcher.
        dispatcher.register(root);
    }

    // --- domain commands --------------------------------------------------------

    private static int forecast(CommandContext<CommandSourceStack> c) {
        ServerLevel level = overworld(c);
        SkyData d = SkyData.get(level);
        // ensureForecast runs before describe, so the reply is built from the forecast SkyManager
        // keeps for the level rather than from whatever SkyData held when it was loaded.
        SkyManager.ensureForecast(level, d);
        return reply(c, Forecast.describe(d));
    }

    private static int start(CommandContext<CommandSourceStack> c, ServerPlayer target)
            throws CommandSyntaxException {
        EventId event = EventId.byId(StringArgumentType.getString(c, "event"));
        // Any word that byId maps to NONE is rejected here, so start can never be used to set an
        // empty event.
        if (event == EventId.NONE) throw UNKNOWN_EVENT.create();
        ServerLevel level = overworld(c);
        SkyData d = SkyData.get(level);
        SkyManager.ensureForecast(level, d);
        // A rainbow belongs to one player and is handled apart from the global event. It never
        // stops what is running, and it is checked in order: player present, no existing rainbow,
        // no rain, then a spawn attempt.
        if (event == EventId.RAINBOW) {
            // From the console or a command block with no player argument, getPlayer yields null
            // and the command fails with a message.
            ServerPlayer p = target != null ? target : c.getSource().getPlayer();
            if (p == null) return fail(c, "rainbow needs a player");
            if (d.rainbows.containsKey(p.getUUID())) return fail(c, "that player already has a rainbow");
            if (Rainbows.raining(level)) return fail(c, "no rainbow while it rains");
            // spawnFor returning false means no root position was found. On success the reply
            // reads the new entry back from d.rainbows under the player's UUID.
            boolean ok = Rainbows.spawnFor(level, d, p);
            return ok
                    ? reply(c, "rainbow started for " + p.getScoreboardName()
                            + " at " + d.rainbows.get(p.getUUID()).pos().toShortString())
                    : fail(c, "no place for the rainbow root");
        }
        // Only one global event runs at a time. A running one is stopped first, and the requested
        // event then starts at once through startNow.
        if (d.active != EventId.NONE) SkyManager.stop(level, d);
        SkyManager.startNow(level, d, event);
        // d.end is read after startNow, so the reply shows the end value of the event just
        // started.
        return reply(c, "started " + event.id() + " (end " + d.end + ")");
    }

    private static int stop(CommandContext<CommandSourceStack> c) {
        ServerLevel level = overworld(c);
        SkyData d = SkyData.get(level);
        // With nothing active the command returns 0 and changes nothing.
        if (d.active == EventId.NONE) return fail(c, "nothing is running");
        // The id is captured before SkyManager.stop, so the reply can name the stopped event even
        // if stop clears d.active.
        String was = d.active.id();
        SkyManager.stop(level, d);
        return reply(c, "stopped " + was);
    }

    private static int reroll(CommandContext<CommandSourceStack> c) {
        ServerLevel level = overworld(c);
        SkyData d = SkyData.get(level);
        // The current day index comes from integer division of the day time. For example, a day
        // time of 50000 with a DAY_LENGTH of 24000 gives day 2. The forecast is rebuilt from that
        // day, and the new forecast is described.
        Forecast.rebuild(d, level, level.getDayTime() / Balance.DAY_LENGTH, false);
        return reply(c, Forecast.describe(d));
    }

    private static int meteor(CommandContext<CommandSourceStack> c, boolean big)
            throws CommandSyntaxException {
        ServerLevel level = overworld(c);
        var pos = BlockPosArgument.getBlockPos(c, "pos");
        // Only the x and z of the given position reach planAt; its y is ignored. The plan is
        // handed to launch rather than to impact, unlike meteor_now further down.
        Meteors.Plan plan = Meteors.planAt(level, pos.getX(), pos.getZ(), big);
        Meteors.launch(level, plan);
        return reply(c, "meteor " + plan.describe());
    }

    // --- debug ------------------------------------------------------------------

    private static LiteralArgumentBuilder<CommandSourceStack> debug() {
        // The debug subtree holds diagnostics and acceptance triggers. It reaches players only
        // through register's DEV_QA check.
        var d = Commands.literal("debug");

        // observer anchors
        d.then(Commands.literal("anchor")
                .then(Commands.literal("add")
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(c -> {
                                    Vec3 v = Vec3Argument.getVec3(c, "pos");
                                    Observers.addAnchor(v);
                                    // Replies with the anchor count after the add, so adding the
                                    // same point twice counts twice unless Observers itself
                                    // removes duplicates.
                                    return reply(c, "anchors=" + Observers.anchorCount());
                                })))
                .then(Commands.literal("clear").executes(c -> {
                    Observers.clearAnchors();
                    return reply(c, "anchors=0");
                }))
                .then(Commands.literal("list").executes(c -> {
                    StringBuilder sb = new StringBuilder("anchors=" + Observers.anchorCount());
                    for (Vec3 v : Observers.anchors()) {
                        // Locale.ROOT keeps the decimal separator a dot whatever the server
                        // locale, so each anchor prints as one token such as 12.5,64.0,-3.0.
                        sb.append(' ').append(String.format(Locale.ROOT, "%.1f,%.1f,%.1f", v.x, v.y, v.z));
                    }
                    return reply(c, sb.toString());
                })));

        d.then(Commands.literal("spawn").executes(c -> {
            ServerLevel level = overworld(c);
            StringBuilder sb = new StringBuilder("spawn");
            int spawned = 0;
            // Makes eight spawn attempts at each observer position and logs every outcome in
            // order, lower-cased. Two observers therefore give sixteen words, and spawned counts
            // only the SPAWNED ones.
            for (Vec3 v : Observers.positions(level)) {
                for (int i = 0; i < 8; i++) {
                    ExtraSpawns.Result r = ExtraSpawns.attempt(level, v, level.random);
                    sb.append(' ').append(r.name().toLowerCase(Locale.ROOT));
                    if (r == ExtraSpawns.Result.SPAWNED) spawned++;
                }
            }
            return reply(c, "spawned=" + spawned + " " + sb);
        }));

        d.then(Commands.literal("spawnat")
                .then(Commands.argument("type", ResourceLocationArgument.id())
                        .suggests((c, b) -> SharedSuggestionProvider.suggestResource(ForgeRegistries.ENTITY_TYPES.getKeys(), b))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> {
                                    EntityType<?> type = entityType(c);
                                    // entityType returns null for an id missing from the registry,
                                    // which ends the command with a failure instead of spawning
                                    // anything.
                                    if (type == null) return fail(c, "unknown entity type");
                                    ServerLevel level = overworld(c);
                                    ExtraSpawns.Result r = ExtraSpawns.spawnAt(level, type,
                                            BlockPosArgument.getBlockPos(c, "pos"), level.random);
                                    return reply(c, "spawnat=" + r.name().toLowerCase(Locale.ROOT));
                                }))));

        d.then(Commands.literal("finalize")
                .then(Commands.argument("type", ResourceLocationArgument.id())
                        .suggests((c, b) -> SharedSuggestionProvider.suggestResource(ForgeRegistries.ENTITY_TYPES.getKeys(), b))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> {
                                    EntityType<?> type = entityType(c);
                                    if (type == null) return fail(c, "unknown entity type");
                                    // Unlike spawnat, this passes no random source; it reports
                                    // only the result name that finalizeOnly returns.
                                    ExtraSpawns.Result r = ExtraSpawns.finalizeOnly(overworld(c), type,
                                            BlockPosArgument.getBlockPos(c, "pos"));
                                    return reply(c, "finalize=" + r.name().toLowerCase(Locale.ROOT));
                                }))));

        // blood and shadow share one executor, told apart by the boolean passed to mark.
        d.then(Commands.literal("mark")
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(Commands.literal("blood").executes(c -> mark(c, true)))
                        .then(Commands.literal("shadow").executes(c -> mark(c, false)))));

        d.then(Commands.literal("marks")
                .then(Commands.argument("targets", EntityArgument.entities()).executes(c -> {
                    Collection<? extends Entity> es =
                            EntityArgument.getEntities(c, "targets");
                    StringBuilder sb = new StringBuilder("marks");
                    for (var e : es) {
                        // Entities that are not Mobs are skipped without mention. An empty mark
                        // string prints as none, and health is shown as current/max with one
                        // decimal place.
                        if (e instanceof Mob m) {
                            String mk = Marks.mark(m);
                            sb.append(' ').append(EntityType.getKey(m.getType()).getPath())
                                    .append(':').append(mk.isEmpty() ? "none" : mk)
                                    .append(String.format(Locale.ROOT, ":hp=%.1f/%.1f", m.getHealth(), m.getMaxHealth()));
                        }
                    }
                    return reply(c, sb.toString());
                })));

        // acceptance triggers
        d.then(Commands.literal("sweep").executes(c -> {
            ServerLevel level = overworld(c);
            // Replies with whatever BloodMoon.sweep returns for the overworld and its SkyData.
            return reply(c, "swept=" + BloodMoon.sweep(level, SkyData.get(level)));
        }));

        d.then(Commands.literal("force_drops")
                .then(Commands.argument("on", BoolArgumentType.bool()).executes(c -> {
                    // forceDrops is a static field, so the setting holds for the whole running
                    // server and is not stored in SkyData.
                    SkyEvents.forceDrops = BoolArgumentType.getBool(c, "on");
                    return reply(c, "force_drops=" + SkyEvents.forceDrops);
                })));

        d.then(Commands.literal("pillar")
                .then(Commands.literal("place")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                            // addPillar takes only the position, with no level, and the reply says
                            // queued rather than placed.
                            Eclipse.addPillar(BlockPosArgument.getBlockPos(c, "pos"));
                            return reply(c, "pillar queued");
                        })))
                .then(Commands.literal("touch")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                            ServerLevel level = overworld(c);
                            // touchNear looks near the given position, so the position need not be
                            // a pillar's exact block. The command fails when touchNear returns
                            // false.
                            boolean ok = Eclipse.touchNear(level, SkyData.get(level),
                                    BlockPosArgument.getBlockPos(c, "pos"));
                            return ok ? reply(c, "pillar_touch ok") : fail(c, "no pillar near");
                        })))
                .then(Commands.literal("list").executes(c -> {
                    SkyData data = SkyData.get(overworld(c));
                    StringBuilder sb = new StringBuilder("pillars=" + data.pillars.size());
                    // Lists the pillars stored in SkyData, as opposed to the positions handed to
                    // addPillar above.
                    data.pillars.forEach(p -> sb.append(' ').append(p.getX()).append(',').append(p.getY()).append(',').append(p.getZ()));
                    return reply(c, sb.toString());
                })));

        d.then(Commands.literal("grow")
                .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                    ServerLevel level = overworld(c);
                    BlockPos p = BlockPosArgument.getBlockPos(c, "pos");
                    int total = 0;
                    // Runs twenty aurora growth passes from the centre of the block and sums the
                    // value each pass returns.
                    for (int i = 0; i < 20; i++) {
                        total += Aurora.growPass(level, Vec3.atCenterOf(p), level.random);
                    }
                    return reply(c, "grown=" + total);
                })));

        d.then(Commands.literal("growat")
                .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                    ServerLevel level = overworld(c);
                    BlockPos p = BlockPosArgument.getBlockPos(c, "pos");
                    // Short-circuit evaluation means growOnce runs only when canGrow allows it.
                    // The block state is read afterwards, so the reply shows the result of the
                    // attempt.
                    boolean ok = Growth.canGrow(level, p) && Growth.growOnce(level, p, level.random);
                    return reply(c, "growat=" + ok + " state=" + level.getBlockState(p));
                })));

        d.then(Commands.literal("meteor_now")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(c -> meteorNow(c, false))
                        .then(Commands.argument("big", BoolArgumentType.bool())
                                .executes(c -> meteorNow(c, BoolArgumentType.getBool(c, "big"))))));

        d.then(Commands.literal("crater_check")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("big", BoolArgumentType.bool()).executes(c -> {
                            ServerLevel level = overworld(c);
                            String why = Meteors.checkCrater(level, BlockPosArgument.getBlockPos(c, "pos"),
                                    BoolArgumentType.getBool(c, "big"));
                            // checkCrater returns null when the crater is fine. Otherwise its
                            // reason has spaces turned into underscores, so the reply stays one
                            // token after crater_check=.
                            return reply(c, "crater_check=" + (why == null ? "ok" : why.replace(' ', '_')));
                        }))));

        d.then(Commands.literal("floatcheck")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 16)).executes(c -> {
                            ServerLevel level = overworld(c);
                            return reply(c, floatCheck(level, BlockPosArgument.getBlockPos(c, "pos"),
                                    IntegerArgumentType.getInteger(c, "radius")));
                        }))));

        d.then(Commands.literal("count")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 32))
                                .then(Commands.argument("block", ResourceLocationArgument.id()).executes(c -> {
                                    ServerLevel level = overworld(c);
                                    ResourceLocation id = ResourceLocationArgument.getId(c, "block");
                                    BlockPos center = BlockPosArgument.getBlockPos(c, "pos");
                                    int r = IntegerArgumentType.getInteger(c, "radius");
                                    int n = 0;
                                    for (BlockPos p : BlockPos.betweenClosed(
                                            center.offset(-r, -r, -r), center.offset(r, r, r))) {
                                        // Compares registry keys, not block objects, so an id that
                                        // names no block simply counts 0 instead of failing.
                                        if (id.equals(ForgeRegistries.BLOCKS.getKey(level.getBlockState(p).getBlock()))) n++;
                                    }
                                    return reply(c, "count=" + n);
                                })))));

        d.then(Commands.literal("forecast_set")
                .then(Commands.argument("offset", IntegerArgumentType.integer(0, 3))
                        .then(Commands.argument("slot", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(List.of("day", "night"), b))
                                .then(Commands.argument("event", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                                List.of("none", "meteor_shower", "blood_moon", "aurora", "eclipse"), b))
                                        .executes(c -> {
                                            ServerLevel level = overworld(c);
                                            SkyData data = SkyData.get(level);
                                            SkyManager.ensureForecast(level, data);
                                            // Any slot word other than day, including a typo, is
                                            // treated as the night slot.
                                            boolean day = "day".equals(StringArgumentType.getString(c, "slot"));
                                            EventId e = EventId.byId(StringArgumentType.getString(c, "event"));
                                            // day slot takes only none or eclipse; night slot takes neither eclipse nor rainbow
                                            if (day ? !(e == EventId.NONE || e == EventId.ECLIPSE)
                                                    : (e == EventId.ECLIPSE || e == EventId.RAINBOW)) {
                                                return fail(c, "that event does not fit the slot");
                                            }
                                            // The target is the current day index plus an offset
                                            // of 0 to 3, so 0 edits today's slot and 3 edits the
                                            // slot three days ahead.
                                            long target = level.getDayTime() / Balance.DAY_LENGTH
                                                    + IntegerArgumentType.getInteger(c, "offset");
                                            SkyManager.setForecast(level, data, target, day, e);
                                            return reply(c, Forecast.describe(data));
                                        })))));

        // per-player rainbow state
        d.then(Commands.literal("rainbow")
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> {
                            ServerPlayer p = EntityArgument.getPlayer(c, "player");
                            SkyData data = SkyData.get(overworld(c));
                            // Reports three separate pieces of state: the stored rainbow root, or
                            // none; whether the UUID is in the welcomed set; and what
                            // Rainbows.waitingWelcome says for the player.
                            SkyData.RainbowEntry r = data.rainbows.get(p.getUUID());
                            return reply(c, "rainbow="
                                    + (r == null ? "none" : r.pos().getX() + "," + r.pos().getY() + "," + r.pos().getZ())
                                    + " welcomed=" + data.welcomed.contains(p.getUUID())
                                    + " waiting=" + Rainbows.waitingWelcome(p));
                        })
                        .then(Commands.literal("reset").executes(c -> {
                            ServerPlayer p = EntityArgument.getPlayer(c, "player");
                            SkyData data = SkyData.get(overworld(c));
                            data.welcomed.remove(p.getUUID());
                            // setDirty marks SkyData as changed so the removal from welcomed is
                            // written out with the level's saved data.
                            data.setDirty();
                            return reply(c, "welcome forgotten");
                        }))
                        .then(Commands.literal("arrive").executes(c -> {
                            ServerPlayer p = EntityArgument.getPlayer(c, "player");
                            // Queues a welcome for the player, then reports waitingWelcome so the
                            // queueing can be checked in the same reply.
                            Rainbows.queueWelcome(p);
                            return reply(c, "waiting=" + Rainbows.waitingWelcome(p));
                        }))));

        // rainbow pot placement and opening
        d.then(Commands.literal("pot")
                .then(Commands.literal("place")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> potPlace(c, -1))
                                .then(Commands.argument("lifetime", IntegerArgumentType.integer(1))
                                        .executes(c -> potPlace(c, IntegerArgumentType.getInteger(c, "lifetime"))))))
                .then(Commands.literal("open")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                            BlockPos p = BlockPosArgument.getBlockPos(c, "pos");
                            // burstPot returning false is reported with the position that was
                            // tried.
                            return Rainbows.burstPot(overworld(c), p)
                                    ? reply(c, "pot_open ok")
                                    : fail(c, "no pot at " + p.toShortString());
                        }))));

        // PlayerActions.build supplies its own subtree, which sits under debug next to these
        // commands.
        d.then(PlayerActions.build());

        // lists this mod's registered items and blocks
        d.then(Commands.literal("registry").executes(c -> {
            // Keys are filtered on the miririx namespace, so vanilla and other mods' entries never
            // appear.
            List<String> items = new ArrayList<>();
            // Only keys in the "miririx" namespace are listed.
            ForgeRegistries.ITEMS.getKeys().stream()
                    .filter(k -> k.getNamespace().equals("miririx"))
                    .forEach(k -> items.add(k.getPath()));
            List<String> blocks = new ArrayList<>();
            ForgeRegistries.BLOCKS.getKeys().stream()
                    .filter(k -> k.getNamespace().equals("miririx"))
                    .forEach(k -> blocks.add(k.getPath()));
            // Sorting makes the output order the same on every run. An empty list prints as - so
            // both fields are always present.
            items.sort(String::compareTo);
            blocks.sort(String::compareTo);
            return reply(c, "items=" + (items.isEmpty() ? "-" : String.join(",", items))
                    + " blocks=" + (blocks.isEmpty() ? "-" : String.join(",", blocks)));
        }));
        return d;
    }

    /**
     * A positive lifetime is handed to RainbowPotBlock before placePot, and only the x and z of
     * the position are used. When placement fails the value is reset to -1, so a lifetime set here
     * does not linger for a later placement.
     */
    private static int potPlace(CommandContext<CommandSourceStack> c, int lifetime)
            throws CommandSyntaxException {
        ServerLevel level = overworld(c);
        BlockPos p = BlockPosArgument.getBlockPos(c, "pos");
        if (lifetime > 0) RainbowPotBlock.setNextLifetime(lifetime);
        BlockPos at = Rainbows.placePot(level, p.getX(), p.getZ());
        if (at == null) {
            RainbowPotBlock.setNextLifetime(-1);
            return fail(c, "no place for a pot");
        }
        return reply(c, "pot " + at.getX() + " " + at.getY() + " " + at.getZ());
    }

    private static int meteorNow(CommandContext<CommandSourceStack> c, boolean big)
            throws CommandSyntaxException {
        // Plans the meteor the same way as the meteor command, from x and z only.
        ServerLevel level = overworld(c);
        var pos = BlockPosArgument.getBlockPos(c, "pos");
        Meteors.Plan plan = Meteors.planAt(level, pos.getX(), pos.getZ(), big);
        // Unlike /miririx meteor, which launches the plan, this calls impact directly and reports
        // the plan that impact returns.
        Meteors.Plan done = Meteors.impact(level, SkyData.get(level), plan);
        // Reports the plan returned by impact, which may differ from the one passed in.
        return reply(c, "meteor_now " + done.describe());
    }

    private static int mark(CommandContext<CommandSourceStack> c, boolean blood)
            throws CommandSyntaxException {
        SkyData data = SkyData.get(overworld(c));
        int n = 0;
        // Only Mob entities get a mark, and n counts just those. Both marks carry data.serial from
        // the overworld's SkyData.
        for (var e : EntityArgument.getEntities(c, "targets")) {
            if (e instanceof Mob m) {
                if (blood) Marks.markBlood(m, data.serial);
                else Marks.markShadow(m, data.serial);
                n++;
            }
        }
        return reply(c, "marked=" + n);
    }

    /**
     * Counts non-air blocks with a solid render whose block below and four horizontal neighbours
     * are all air; the block above is not checked. A solid block hanging in open air counts, while
     * one resting on the ground or touching a side block does not.
     */
    private static String floatCheck(ServerLevel level, BlockPos center, int r) {
        int floating = 0;
        String first = "";
        // betweenClosed reuses one mutable position across iterations, so the first hit is turned
        // into a string at once rather than kept as a BlockPos.
        for (BlockPos p : BlockPos.betweenClosed(
                center.offset(-r, -r, -r), center.offset(r, r, r))) {
            BlockState s = level.getBlockState(p);
            if (s.isAir() || !s.isSolidRender(level, p)) continue;
            if (level.getBlockState(p.below()).isAir()
                    && level.getBlockState(p.north()).isAir()
                    && level.getBlockState(p.south()).isAir()
                    && level.getBlockState(p.east()).isAir()
                    && level.getBlockState(p.west()).isAir()) {
                // first is the first floating block in scan order, with spaces removed, so "1, 64,
                // 2" becomes 1,64,2.
                if (floating == 0) first = p.toShortString().replace(" ", "");
                floating++;
            }
        }
        return "floating=" + floating + (floating > 0 ? " first=" + first : "");
    }

    private static EntityType<?> entityType(CommandContext<CommandSourceStack> c) {
        var id = ResourceLocationArgument.getId(c, "type");
        // containsKey is checked first because getValue on an unknown id can return the registry's
        // default entry instead of null.
        return ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
    }

    private static ServerLevel overworld(CommandContext<CommandSourceStack> c) {
        // Always the overworld, even when the command comes from the Nether or the End, so all sky
        // state lives in one SkyData.
        return c.getSource().getServer().overworld();
    }

    private static int reply(CommandContext<CommandSourceStack> c, String text) {
        // The false flag keeps the message from being broadcast to other operators; only the
        // caller sees it.
        c.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    private static int fail(CommandContext<CommandSourceStack> c, String text) {
        // Fails without throwing: the caller sees the text in red and the command result is 0, so
        // chained command blocks can still test the outcome.
        c.getSource().sendFailure(Component.literal(text));
        return 0;
    }
}
