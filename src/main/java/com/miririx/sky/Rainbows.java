/*
 * Keeps at most one after-rain rainbow pot per player and runs its whole life through tick. tick
 * first watches for rain clearing and may call spawnFor for each present player. It then serves
 * the welcome offers queued in the static WELCOME map, ends rainbows through end, and finally
 * draws colour columns over live pots. spawnFor places a block via placePot and records a
 * RainbowEntry in SkyData. end and onPotGone remove that entry and resend the owner's rainbow
 * state through MiririxNetwork. WELCOME lives only in memory and is cleared by reset, while the
 * entries and the welcomed set are saved with SkyData.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.MiririxConfig;
import com.miririx.block.RainbowPotBlock;
import com.miririx.network.MiririxNetwork;
import com.miririx.registry.MiririxBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The after-rain rainbow, one per player. When rain clears (or once a joining player's welcome
 * falls due) a rainbow pot is placed near the player. It ends when it expires, at dusk, when
 * rain starts, during eclipse totality or on another day; the pot is then removed, not burst.
 */
public final class Rainbows {
    private Rainbows() {}

    /** Welcome offers queued at join: uuid → game time the offer falls due (after arrival). */
    private static final Map<UUID, Long> WELCOME = new HashMap<>();

    /**
     * Clears pending welcome offers; SkyEvents calls it when the server stops so this static map
     * does not carry offers from one server run into the next in the same JVM.
     */
    public static void reset() {
        WELCOME.clear();
    }

    /**
     * An offer is queued only for a player not yet in the saved welcomed set and only while both
     * the welcome option and the rainbow event are enabled. The due time is overworld game time
     * plus RAINBOW_WELCOME_DELAY, and a second call just overwrites it.
     */
    public static void queueWelcome(ServerPlayer player) {
        SkyData d = SkyData.get(player.server.overworld());
        if (!d.welcomed.contains(player.getUUID())
                && MiririxConfig.get(MiririxConfig.WELCOME_RAINBOW, true)
                && MiririxConfig.enabled(EventId.RAINBOW)) {
            WELCOME.put(player.getUUID(), player.server.overworld().getGameTime() + Balance.RAINBOW_WELCOME_DELAY);
        }
    }

    /**
     * True from queueWelcome until the offer is used up by spawnFor, dropped at logout, or dropped
     * by tick because the player went offline.
     */
    public static boolean waitingWelcome(ServerPlayer player) {
        return WELCOME.containsKey(player.getUUID());
    }

    public static void forget(ServerPlayer player) {
        WELCOME.remove(player.getUUID());
    }

    public static boolean raining(ServerLevel level) {
        return level.isRaining() || level.getLevelData().isRaining();
    }

    /** Clear daytime, not raining, no eclipse under way. */
    private static boolean clearDay(ServerLevel level, SkyData d) {
        // The time of day is dayTime modulo DAY_LENGTH, so a dayTime of 2.5 day lengths gives half
        // a day, which must be below RAINBOW_DAY_END; an eclipse only blocks while its phase is
        // nonzero.
        long tod = level.getDayTime() % Balance.DAY_LENGTH;
        return tod < Balance.RAINBOW_DAY_END && !level.isRaining()
                && (d.active != EventId.ECLIPSE || d.phase == 0);
    }

    public static void tick(ServerLevel level, SkyData d) {
        long now = level.getGameTime();
        // This one reading serves both the transition check and, later, the "rain" closure reason.
        boolean raining = level.isRaining();
        // Weather transition: rain clearing is a spawn chance.
        if (d.wasRaining != raining) {
            d.wasRaining = raining;
            d.setDirty();
            // A clearing only counts while the weather isn't held, it is clear daytime and the
            // event is enabled. forceDrops skips the roll; otherwise the chance is
            // RAINBOW_AFTER_RAIN_CHANCE, which defaults to 0.5.
            if (!raining && d.heldWeather == 0 && clearDay(level, d)
                    && MiririxConfig.enabled(EventId.RAINBOW)
                    && (SkyEvents.forceDrops || level.random.nextDouble()
                    < MiririxConfig.get(MiririxConfig.RAINBOW_AFTER_RAIN_CHANCE, 0.5))) {
                // Best-effort for whoever is around; join-time offers cover absentees.
                for (ServerPlayer p : level.players()) {
                    // Players who already own a rainbow keep it; spawnFor would refuse them
                    // anyway.
                    if (!d.rainbows.containsKey(p.getUUID())) {
                        spawnFor(level, d, p);
                    }
                }
            }
        }

        // Welcome offers: checked every second once due and clear; retried 10s later if no spot fits.
        if (now % 20L == 0 && !WELCOME.isEmpty()) {
            // Iterates over a copy of the keys, because spawnFor and this loop remove or rewrite
            // WELCOME entries, which would break iteration over the live key set.
            for (UUID uuid : new ArrayList<>(WELCOME.keySet())) {
                Long due = WELCOME.get(uuid);
                ServerPlayer p = level.getServer().getPlayerList().getPlayer(uuid);
                // Offline players lose their offer here.
                if (p == null) {
                    WELCOME.remove(uuid);
                } else if (due != null && now >= due && p.level() == level && clearDay(level, d)
                        && !d.rainbows.containsKey(uuid) && !spawnFor(level, d, p)) {
                    // Only a failed spawn reschedules. An offer that is not yet due, belongs to a
                    // player in another level, falls outside a clear day or whose owner already
                    // has a rainbow stays unchanged.
                    WELCOME.put(uuid, now + Balance.RAINBOW_WELCOME_DELAY); // no spot in reach: keep waiting
                }
            }
        }

        // Closure checks.
        if (!d.rainbows.isEmpty()) {
            // Both values come from dayTime: the day index by division, the time of day by
            // remainder.
            long today = level.getDayTime() / Balance.DAY_LENGTH;
            long tod = level.getDayTime() % Balance.DAY_LENGTH;
            boolean dusk = tod >= Balance.RAINBOW_CHARM_DAY_END;
            // Only eclipse phase 2 ends rainbows, whereas clearDay blocks new ones at any nonzero
            // phase.
            boolean eclipse = d.active == EventId.ECLIPSE && d.phase == 2;
            // Ends are collected first and applied afterwards, because end removes from
            // d.rainbows, which cannot be changed inside its own forEach.
            List<UUID> done = new ArrayList<>();
            List<String> why = new ArrayList<>();
            d.rainbows.forEach((uuid, r) -> {
                // Reasons are tested in order, so an entry that is both expired and past dusk is
                // logged as expired. A day of -1, which comes from a saved entry without a day,
                // never ends by day change.
                String reason = now >= r.expireGameTime() ? "expired"
                        : dusk ? "dusk" : eclipse ? "eclipse"
                        : raining ? "rain" : (r.day() < 0 || r.day() == today) ? null : "another day";
                if (reason != null) {
                    done.add(uuid);
                    why.add(reason);
                }
            });
            for (int i = 0; i < done.size(); i++) {
                end(level, d, done.get(i), why.get(i));
            }
        }

        // The seven colours over live pots (for players within 20 blocks, every 4 ticks).
        if (now % 4L == 0 && !d.rainbows.isEmpty()) {
            // Squared range, so it can be compared with distanceToSqr without a square root.
            double r2 = Balance.POT_PARTICLE_RANGE * Balance.POT_PARTICLE_RANGE;
            for (SkyData.RainbowEntry r : d.rainbows.values()) {
                // Centred on the bottom face of the pot block, not its middle.
                Vec3 c = Vec3.atBottomCenterOf(r.pos());
                for (ServerPlayer p : level.players()) {
                    if (p.distanceToSqr(c) <= r2) {
                        for (int i = 0; i < 7; i++) {
                            // Seven dust puffs are stacked 0.9 blocks apart starting 0.8 above the
                            // pot, with up to 0.6 of random lift, so the top one sits 6.2 to 6.8
                            // blocks up. Each puff goes only to this player, with the
                            // long-distance flag set.
                            level.sendParticles(p, new DustParticleOptions(RainbowPotBlock.COLORS[i], 1.3F),
                                    true, c.x, c.y + 0.8 + i * 0.9 + level.random.nextDouble() * 0.6, c.z,
                                    1, 0.12, 0.15, 0.12, 0.0);
                        }
                        // Every multiple of 60 is also a multiple of 4, so each nearby player
                        // hears the chime once per 60 ticks for each pot in range.
                        if (now % 60L == 0) {
                            p.playNotifySound(SoundEvents.AMETHYST_BLOCK_CHIME,
                                    SoundSource.BLOCKS, 0.35F,
                                    1.4F + level.random.nextFloat() * 0.3F);
                        }
                    }
                }
            }
        }
    }

    /** Tries up to 16 spots in a ring around the player; the pot then belongs to that player. */
    public static boolean spawnFor(ServerLevel level, SkyData d, ServerPlayer player) {
        // Never replaces an existing rainbow.
        if (d.rainbows.containsKey(player.getUUID())) {
            return false;
        }
        RandomSource random = level.random;
        for (int i = 0; i < Balance.RAINBOW_ROOT_TRIES; i++) {
            // Each try draws a fresh x/z from Ground.ring using the player's position and the
            // minimum and maximum rainbow distances.
            int[] xz = Ground.ring(player.position(), Balance.RAINBOW_DIST_MIN, Balance.RAINBOW_DIST_MAX, random);
            BlockPos pos = placePot(level, xz[0], xz[1]);
            if (pos != null) {
                // The entry holds the pot position, an expiry of current game time plus
                // RAINBOW_DURATION, and today's day index, which the another-day check in tick
                // uses.
                d.rainbows.put(player.getUUID(), new SkyData.RainbowEntry(pos,
                        level.getGameTime() + Balance.RAINBOW_DURATION, level.getDayTime() / Balance.DAY_LENGTH));
                // Marking the player welcomed and removing any pending offer means any successful
                // spawn, after rain or on welcome, uses up the join-time offer.
                d.welcomed.add(player.getUUID());
                WELCOME.remove(player.getUUID());
                d.setDirty();
                // The client update and the notice go out only after the entry is stored.
                MiririxNetwork.sendRainbow(player);
                SkyManager.playNotice(player, EventId.RAINBOW, "start");
                return true;
            }
        }
        // When every try fails only a log line is written; the caller decides whether to retry, as
        // the welcome loop does.
        Miririx.LOGGER.info("[miririx] no rainbow foot found around {} at {}",
                player.getGameProfile().getName(), player.blockPosition());
        return false;
    }

    /** Places a pot on sturdy, dry ground at x/z; null if the spot doesn't fit. */
    @Nullable
    public static BlockPos placePot(ServerLevel level, int x, int z) {
        BlockPos top = Ground.top(level, x, z);
        // A null ground position, or fluid at the ground position, rejects the spot.
        if (top == null || !level.getFluidState(top).isEmpty()) {
            return null;
        }
        BlockState ground = level.getBlockState(top);
        // The ground block must have a sturdy top face.
        if (!ground.isFaceSturdy(level, top, Direction.UP)) {
            return null;
        }
        BlockPos pos = top.above();
        BlockState at = level.getBlockState(pos);
        // The pot's cell must be air, or a replaceable block holding no fluid: tall grass passes,
        // while water or a solid block fails.
        if (!at.isAir() && (!at.canBeReplaced() || !at.getFluidState().isEmpty())) {
            return null;
        }
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.setBlock(pos, MiririxBlocks.RAINBOW_POT.get().defaultBlockState(), 3);
        return pos;
    }

    /** Opens a pot: it disappears with fireworks, colours and sounds. */
    public static boolean burstPot(ServerLevel level, BlockPos pos) {
        // Returns false and leaves the world unchanged when the block there isn't a pot.
        if (!level.getBlockState(pos).is(MiririxBlocks.RAINBOW_POT.get())) {
            return false;
        }
        // The block is cleared before the effects play and before onPotGone drops the matching
        // entries.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        Vec3 c = Vec3.atCenterOf(pos);
        level.sendParticles(ParticleTypes.FIREWORK, c.x, c.y + 0.3, c.z, 40, 0.3, 0.3, 0.3, 0.2);
        for (int i = 0; i < 7; i++) {
            level.sendParticles(new DustParticleOptions(RainbowPotBlock.COLORS[i], 1.5F),
                    c.x, c.y + 0.5, c.z, 8, 0.6, 0.6, 0.6, 0.0);
        }
        level.playSound(null, c.x, c.y, c.z, SoundEvents.FIREWORK_ROCKET_TWINKLE,
                SoundSource.BLOCKS, 1.0F, 1.2F);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_CLUSTER_BREAK,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.PLAYER_LEVELUP,
                SoundSource.BLOCKS, 0.6F, 1.5F);
        onPotGone(level, pos, "opened");
        return true;
    }

    /**
     * Removes the entry first and returns quietly if there was none, so a second call for the same
     * player does nothing.
     */
    public static void end(ServerLevel level, SkyData d, UUID uuid, String why) {
        SkyData.RainbowEntry r = d.rainbows.remove(uuid);
        if (r == null) {
            return;
        }
        d.setDirty();
        BlockPos pos = r.pos();
        // The block is only touched while its column is loaded and it still holds a pot, so a pot
        // that was already opened or replaced is left alone.
        if (Ground.loaded(level, pos.getX(), pos.getZ())
                && level.getBlockState(pos).is(MiririxBlocks.RAINBOW_POT.get())) {
            Vec3 c = Vec3.atCenterOf(pos);
            for (int i = 0; i < 7; i++) {
                level.sendParticles(new DustParticleOptions(RainbowPotBlock.COLORS[i], 1.2F),
                        c.x, c.y + 0.2 + i * 0.15, c.z, 5, 0.3, 0.3, 0.3, 0.0);
            }
            // Removed quietly, not burst.
            level.sendParticles(ParticleTypes.CLOUD, c.x, c.y, c.z, 10, 0.25, 0.2, 0.25, 0.02);
            level.playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.BLOCKS, 0.6F, 0.8F);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        // If the owner is online, the new rainbow state is sent to them.
        ServerPlayer p =
                level.getServer().getPlayerList().getPlayer(uuid);
        if (p != null) {
            MiririxNetwork.sendRainbow(p);
        }
        Miririx.LOGGER.debug("[miririx] rainbow at {} ended ({})", pos, why);
    }

    /** Drops every rainbow whose pot stood at the given position. */
    public static void onPotGone(ServerLevel level, BlockPos pos, String why) {
        // Pots outside the overworld are ignored, since SkyData is read from this level and the
        // entries belong to the overworld save.
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }
        SkyData d = SkyData.get(level);
        // Matches are gathered first, because removing from d.rainbows inside its own forEach
        // isn't allowed.
        List<UUID> ended = new ArrayList<>();
        d.rainbows.forEach((uuid, r) -> {
            if (r.pos().equals(pos)) {
                ended.add(uuid);
            }
        });
        for (UUID uuid : ended) {
            d.rainbows.remove(uuid);
            d.setDirty();
            ServerPlayer p =
                    level.getServer().getPlayerList().getPlayer(uuid);
            if (p != null) {
                MiririxNetwork.sendRainbow(p);
            }
        }
    }
}
