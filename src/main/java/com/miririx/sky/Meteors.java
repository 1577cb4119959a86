package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.MiririxConfig;
import com.miririx.registry.MiririxBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The impacts that actually land: craters in the open, a rock on the seafloor
 * under water, and airbursts when no fitting ground is found.
 *
 * <p>Landing on a player or digging into a build are the failure modes that
 * matter, so this is careful about where it lands and what it touches.
 */
public final class Meteors {
    private Meteors() {}

    /** Blocks an impact is allowed to replace outright. */
    public static final TagKey<Block> REPLACEABLE =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("miririx", "meteor_replaceable"));

    public enum Kind { CRATER, AIRBURST, UNDERWATER;
        public String id() { return name().toLowerCase(Locale.ROOT); }
    }

    /** Where it will fall. */
    public record Plan(Kind kind, BlockPos ground, boolean big, String reason) {
        public String describe() {
            return kind.id() + " " + ground.getX() + " " + ground.getY() + " " + ground.getZ()
                    + (big ? " big" : "") + (reason.isEmpty() ? "" : " (" + reason + ")");
        }
    }

    // --- scheduling ------------------------------------------------------------------

    private static final class Flight {
        final Plan plan;
        final Vec3 from, to;
        int age;
        Flight(Plan plan, Vec3 from, Vec3 to) { this.plan = plan; this.from = from; this.to = to; }
        Vec3 at(double t) { return from.lerp(to, Math.min(1.0, t)); }
    }

    /**
     * Shared static state. reset() clears it together with PENDING and NEXT_AT.
     */
    private static final List<Flight> FLYING = new ArrayList<>();
    /** Newly launched flights; moved into FLYING at the end of a tick. */
    private static final List<Flight> PENDING = new ArrayList<>();
    /**
     * Next launch tick per observer key. A missing key means the observer was not listed on the
     * last shower tick, so it gets a first delay before any launch.
     */
    private static final Map<String, Long> NEXT_AT = new HashMap<>();

    /**
     * Counts queued launches too, so a flight is counted from the moment launch() returns.
     */
    public static int flyingCount() { return FLYING.size() + PENDING.size(); }

    public static void reset() {
        FLYING.clear();
        PENDING.clear();
        NEXT_AT.clear();
    }

    /**
     * Called once per server tick. Launches happen only in phase 2 of a meteor shower, but the
     * flight loop below runs regardless, so meteors already in the air still land after the shower
     * ends.
     */
    public static void tick(ServerLevel level, SkyData data) {
        long now = level.getGameTime();
        if (data.active == EventId.METEOR_SHOWER && data.phase == 2) {
            List<Observers.Observer> observers = Observers.list(level);
            List<String> keys = new ArrayList<>();
            for (Observers.Observer o : observers) {
                keys.add(o.key());
                Long next = NEXT_AT.get(o.key());
                if (next == null) {
                    // A first sighting only schedules: 160-300 ticks (8-15 s) before this
                    // observer's first meteor.
                    NEXT_AT.put(o.key(), now + between(level.random, Balance.METEOR_FIRST_MIN, Balance.METEOR_FIRST_MAX));
                    continue;
                }
                if (now >= next) {
                    launch(level, planNatural(level, o.pos()));
                    // After that, one every 800-1600 ticks (40-80 s) per observer, so more
                    // watchers means more meteors.
                    NEXT_AT.put(o.key(), now + between(level.random, Balance.METEOR_INTERVAL_MIN, Balance.METEOR_INTERVAL_MAX));
                }
            }
            // Leavers don't collect meteors.
            NEXT_AT.keySet().retainAll(keys);
        } else if (!NEXT_AT.isEmpty()) {
            // Outside the active phase all schedules are dropped, so the next shower starts every
            // observer with a fresh first delay.
            NEXT_AT.clear();
        }

        // Fly and trail. Trail only near players - particles are not free.
        var it = FLYING.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            f.age++;
            // At 20 ticks per second, age 60 is three seconds. t runs from 1/60 to 1.
            double t = f.age / (double) Balance.METEOR_FLIGHT_TICKS; // 3 seconds to fall
            // At age 1 the previous point is the launch point itself.
            Vec3 prev = f.at((f.age - 1) / (double) Balance.METEOR_FLIGHT_TICKS);
            Vec3 cur = f.at(t);
            trail(level, prev, cur);
            // Ages 1, 13, 25, 37 and 49 give five whooshes per fall, with pitch rising from about
            // 0.46 to 0.74 as t grows.
            if (f.age % 12 == 1) {
                level.playSound(null, cur.x, cur.y, cur.z, SoundEvents.FIREWORK_ROCKET_LAUNCH,
                        SoundSource.AMBIENT, 8f, 0.45f + (float) t * 0.35f);
            }
            if (f.age >= Balance.METEOR_FLIGHT_TICKS) {
                // Removed through the iterator, the only way to drop an element while walking the
                // list.
                it.remove();
                impact(level, data, f.plan);
            }
        }
        if (!PENDING.isEmpty()) {
            // Launches queued this tick join only now, so they are not aged this tick and take
            // their first step next tick.
            FLYING.addAll(PENDING);
            PENDING.clear();
        }
    }

    /**
     * Inclusive at both ends: between(r, 160, 300) draws from 141 values, 160 through 300.
     */
    private static int between(RandomSource r, int min, int max) {
        return min + r.nextInt(max - min + 1);
    }

    // --- planning --------------------------------------------------------------------

    /**
     * Where the next one drops for an observer: a point not near any player,
     * crater if the ground allows, otherwise an airburst. Never returns null.
     */
    public static Plan planNatural(ServerLevel level, Vec3 observer) {
        RandomSource random = level.random;
        boolean craters = MiririxConfig.get(MiririxConfig.METEOR_CRATERS, true);

        // Try up to ten spots in a ring around the observer.
        BlockPos last = null;
        String reason = "no site";
        for (int i = 0; i < Balance.METEOR_SITE_TRIES; i++) {
            int[] xz = Ground.ring(observer, Balance.METEOR_DIST_MIN, Balance.METEOR_DIST_MAX, random);
            BlockPos top = Ground.top(level, xz[0], xz[1]);
            // A column with no ground found is skipped and never becomes last.
            if (top == null) continue;
            last = top;
            // Rejected spots are still kept in last, so a final airburst may sit above one. It
            // bursts 20 blocks up and makes no terrain edits.
            if (tooCloseToPlayer(level, top)) {
                reason = "near player";
                continue;
            }
            // With craters off, the first spot clear of players wins. planAt is never consulted,
            // so no underwater impact is planned either.
            if (!craters) {
                reason = "craters off";
                break;
            }
            // 15% of attempts plan a big crater.
            Plan p = planAt(level, top.getX(), top.getZ(), random.nextDouble() < Balance.CRATER_BIG_CHANCE);
            // Keep the last refusal as the airburst's reason.
            if (p.kind() != Kind.AIRBURST) return p;
            // Reached only on an airburst verdict. Crater and underwater plans have already
            // returned.
            reason = p.reason();
        }

        if (last == null) {
            BlockPos c = BlockPos.containing(observer);
            // Adding 24 to x keeps the guess at the ring's inner radius rather than right over the
            // observer.
            last = new BlockPos(c.getX() + Balance.METEOR_DIST_MIN, c.getY(), c.getZ()); // unknown chunk: offset guess
        }
        return new Plan(Kind.AIRBURST, last, false, reason);
    }

    /**
     * Horizontal distance to the block center only, within 16 blocks. Height is ignored, and every
     * player in the level counts, spectators included.
     */
    private static boolean tooCloseToPlayer(ServerLevel level, BlockPos pos) {
        double min = Balance.METEOR_MIN_PLAYER_DIST;
        for (ServerPlayer p : level.players()) {
            double dx = p.getX() - (pos.getX() + 0.5);
            double dz = p.getZ() - (pos.getZ() + 0.5);
            if (dx * dx + dz * dz < min * min) return true;
        }
        return false;
    }

    /** Classify one spot as crater, underwater impact or airburst, with the reason
     *  when a crater is refused. */
    public static Plan planAt(ServerLevel level, int x, int z, boolean big) {
        BlockPos top = Ground.top(level, x, z);
        // The column is not loaded, so this plans an airburst at sea-level height with no edits.
        if (top == null) return new Plan(Kind.AIRBURST, new BlockPos(x, level.getSeaLevel(), z), false, "not loaded");

        // Water does not stop a meteor: look for the seafloor under it.
        if (level.getFluidState(top).is(FluidTags.WATER)) {
            BlockPos.MutableBlockPos p = top.mutable();
            // Walks down through water, stopping at the minimum build height.
            while (p.getY() > level.getMinBuildHeight() && level.getFluidState(p).is(FluidTags.WATER)) {
                p.move(0, -1, 0);
            }
            BlockState floor = level.getBlockState(p);
            // A floor that is air or holds fluid, such as a waterlogged block, gives the rock
            // nothing to rest on.
            if (floor.isAir() || !floor.getFluidState().isEmpty()) {
                return new Plan(Kind.AIRBURST, top, false, "no seafloor");
            }
            // Underwater ignores big and the crater setting. The only edit is the rock placed
            // above this floor on impact.
            return new Plan(Kind.UNDERWATER, p.immutable(), false, "");
        }
        // Any other fluid at the surface, such as lava, is never dug into.
        if (!level.getFluidState(top).isEmpty()) {
            return new Plan(Kind.AIRBURST, top, false, "fluid");
        }
        if (!MiririxConfig.get(MiririxConfig.METEOR_CRATERS, true)) {
            return new Plan(Kind.AIRBURST, top, false, "craters off");
        }
        String refusal = checkCrater(level, top, big);
        if (refusal != null) return new Plan(Kind.AIRBURST, top, false, refusal);
        return new Plan(Kind.CRATER, top, big, "");
    }

    // --- crater integrity ------------------------------------------------------------

    /** Big crater is radius 4, small is radius 3. */
    private static int radius(boolean big) { return big ? Balance.CRATER_BIG_RADIUS : Balance.CRATER_RADIUS; }

    /** Rim stays intact. Depth falls off from the center - a level-chopped pit reads
     *  as machinery, a crater reads as impact. Big is paraboloid to 3, small to 2. */
    private static int depthAt(int dx, int dz, boolean big) {
        // Big: r is 4, so r+0.5 is 4.5. The center gets 3. At dist 2, 3*(1-4/20.25)=2.41, which
        // rounds to 2. At dist 4 the result is 0.63, which rounds to 1. At (3,3), dist 4.24 gives
        // 0.33, which rounds to 0. Small at (2,1), dist 2.24: 2*(1-5/12.25)=1.18, which rounds to
        // 1.
        int r = radius(big);
        int depth = big ? Balance.CRATER_BIG_DEPTH : Balance.CRATER_DEPTH;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // -1 marks the rim. A depth of 0 means the column is inside the pit with its floor at
        // ground level: it is cleared above but not scorched or floor-checked.
        if (dist > r + 0.3) return -1; // outside the pit
        double k = 1.0 - (dist / (r + 0.5)) * (dist / (r + 0.5));
        return (int) Math.round(depth * k);
    }

    /**
     * Only open ground: no block entities, trees, fluids, uneven ground or blocks
     * a meteor may not dig. Returns a short reason the crater is refused, or null.
     */
    @Nullable
    public static String checkCrater(ServerLevel level, BlockPos ground, boolean big) {
        int r = radius(big);
        int maxDepth = big ? Balance.CRATER_BIG_DEPTH : Balance.CRATER_DEPTH;
        int gy = ground.getY();

        int guard = r + Balance.CRATER_GUARD;
        // >> 4 is floor division by 16, which also holds for negative coordinates.
        for (int cx = (ground.getX() - guard) >> 4; cx <= (ground.getX() + guard) >> 4; cx++) {
            for (int cz = (ground.getZ() - guard) >> 4; cz <= (ground.getZ() + guard) >> 4; cz++) {
                // Checked first, so getChunk is only called on chunks already present, and an
                // absent one refuses the crater.
                if (!level.hasChunk(cx, cz)) return "not loaded";
                LevelChunk chunk = level.getChunk(cx, cz);
                for (BlockPos be : chunk.getBlockEntities().keySet()) {
                    // Vertical window runs from gy-maxDepth-3 to gy+10. For a big crater at gy 64
                    // that is 58..74.
                    if (Math.abs(be.getX() - ground.getX()) <= guard
                            && Math.abs(be.getZ() - ground.getZ()) <= guard
                            && be.getY() >= gy - maxDepth - 2 - 1
                            && be.getY() <= gy + Balance.CRATER_MAX_RISE + 6) {
                        return "block entity";
                    }
                }
            }
        }

        // Covers the pit plus a one-block rim ring, the same square dig touches.
        for (int dx = -(r + 1); dx <= r + 1; dx++) {
            for (int dz = -(r + 1); dz <= r + 1; dz++) {
                int x = ground.getX() + dx, z = ground.getZ() + dz;
                BlockPos top = Ground.top(level, x, z);
                if (top == null) return "not loaded";
                int depth = depthAt(dx, dz, big);

                // No logs or leaves anywhere in the column.
                for (int y = gy - maxDepth; y <= Math.max(top.getY(), gy) + 8; y++) {
                    BlockState s = level.getBlockState(new BlockPos(x, y, z));
                    if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES)) return "tree";
                }

                if (depth < 0) {
                    // Rim: leave the ground alone, but refuse if fluid sits in the
                    // column next to the pit.
                    for (int y = gy - maxDepth; y <= top.getY(); y++) {
                        if (!level.getFluidState(new BlockPos(x, y, z)).isEmpty()) return "fluid nearby";
                    }
                    continue;
                }

                // Everything above the new floor must be diggable, and there must
                // actually be a floor left under the pit.
                if (top.getY() > gy + Balance.CRATER_MAX_RISE || top.getY() < gy - Balance.CRATER_MAX_DROP) return "uneven ground";
                // Tops outside gy-3..gy+4 were refused just above. A surface fluid here would be
                // deleted by the dig.
                if (!level.getFluidState(top).isEmpty()) return "fluid";
                int floorY = gy - depth;
                // Same range dig clears, floorY+1 through top+2, so nothing dig deletes escapes
                // this check.
                for (int y = floorY + 1; y <= top.getY() + 2; y++) {
                    if (!diggable(level.getBlockState(new BlockPos(x, y, z)))) {
                        // The reason carries the coordinates of the first block that blocks the
                        // dig.
                        return "solid outside tag at " + x + " " + y + " " + z;
                    }
                }
                if (depth > 0) {
                    // Same floor dig uses, min(floorY, top). It must be solid so the rock and the
                    // scorch have something under them.
                    BlockState floor = level.getBlockState(new BlockPos(x, Math.min(floorY, top.getY()), z));
                    if (floor.isAir() || !floor.getFluidState().isEmpty()) return "hollow below";
                }
            }
        }
        return null;
    }

    /** Things a meteor may delete: air, replaceable blocks, the tagged ground and
     *  snow. Never fluids. */
    private static boolean diggable(BlockState s) {
        if (s.isAir()) return true;
        // Checked before the tag, so a waterlogged block is kept even when it is tagged.
        if (!s.getFluidState().isEmpty()) return false;
        if (s.is(REPLACEABLE)) return true;
        if (s.canBeReplaced()) return true;
        // Lets snow layers through even when canBeReplaced says no.
        return s.is(Blocks.SNOW);
    }

    // --- execution -------------------------------------------------------------------

    /** Digs the crater and returns where meteorites were placed. */
    private static List<BlockPos> dig(ServerLevel level, BlockPos ground, boolean big, RandomSource random) {
        // Re-checks nothing and assumes checkCrater passed for this spot.
        int r = radius(big);
        int gy = ground.getY();
        BlockState air = Blocks.AIR.defaultBlockState();

        // Remember where each column's floor is: that is where extra rocks can sit.
        List<int[]> floors = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                int depth = depthAt(dx, dz, big);
                if (depth < 0) continue;
                int x = ground.getX() + dx, z = ground.getZ() + dz;
                BlockPos top = Ground.top(level, x, z);
                if (top == null) continue;
                // A column whose top is already below the planned floor keeps its top as the
                // floor. Nothing is filled in.
                int floorY = Math.min(gy - depth, top.getY());

                // Everything above the floor goes.
                for (int y = top.getY() + 2; y > floorY; y--) {
                    BlockPos p = new BlockPos(x, y, z);
                    // Flag 3 updates neighbors and sends the change to clients. Air is skipped to
                    // avoid needless updates.
                    if (!level.getBlockState(p).isAir()) level.setBlock(p, air, 3);
                }
                // Scorch the pit floor.
                if (depth > 0) {
                    // Only depth>0 columns are recorded, so extra rocks never land on a depth-0
                    // column.
                    floors.add(new int[]{x, floorY, z});
                    BlockPos fp = new BlockPos(x, floorY, z);
                    // Only tagged floor blocks are scorched. Anything else stays as it is.
                    if (level.getBlockState(fp).is(REPLACEABLE)) {
                        level.setBlock(fp, scorched(random), 3);
                    }
                }
            }
        }

        // Scorch the rim: tagged ground becomes coarse dirt or blackstone.
        for (int dx = -(r + 1); dx <= r + 1; dx++) {
            for (int dz = -(r + 1); dz <= r + 1; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (depthAt(dx, dz, big) > 0) continue; // the pit is already black
                // Depth-0 and rim columns within r+1.5 each have a 35% chance of being scorched.
                if (dist > r + 1.5 || random.nextDouble() >= Balance.CRATER_RIM_CHANCE) continue;
                BlockPos top = Ground.top(level, ground.getX() + dx, ground.getZ() + dz);
                if (top != null && level.getBlockState(top).is(REPLACEABLE) && level.getFluidState(top).isEmpty()) {
                    level.setBlock(top, random.nextBoolean() ? Blocks.COARSE_DIRT.defaultBlockState()
                            : Blocks.BLACKSTONE.defaultBlockState(), 3);
                }
            }
        }

        // Meteorites. One in the pit; big craters get up to two more beside it.
        List<BlockPos> rocks = new ArrayList<>();
        BlockState rock = MiririxBlocks.METEORITE.get().defaultBlockState();
        // One above the center floor: gy-2 for big, gy-1 for small.
        BlockPos center = new BlockPos(ground.getX(), Math.min(gy - depthAt(0, 0, big), gy) + 1, ground.getZ());
        level.setBlock(center, rock, 3);
        rocks.add(center);

        if (big) {
            int[][] around = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            // The start side is random. With the cap of three rocks, the first two sides with air
            // above a recorded floor get one each.
            int start = random.nextInt(4);
            for (int i = 0; i < 4 && rocks.size() < Balance.CRATER_BIG_METEORITES; i++) {
                int[] o = around[(start + i) % 4];
                // Only on columns we actually cleared - never float one over a wall.
                for (int[] f : floors) {
                    if (f[0] == ground.getX() + o[0] && f[2] == ground.getZ() + o[1]) {
                        BlockPos p = new BlockPos(f[0], f[1] + 1, f[2]);
                        if (level.getBlockState(p).isAir()) {
                            level.setBlock(p, rock, 3);
                            rocks.add(p);
                        }
                    }
                }
            }
        }
        return rocks;
    }

    private static BlockState scorched(RandomSource random) {
        // Some craters punch a vent. Rare enough to stay an event.
        if (random.nextDouble() < Balance.CRATER_MAGMA_CHANCE) return Blocks.MAGMA_BLOCK.defaultBlockState();
        // Overall odds: magma 8%, coarse dirt about 41%, cobbled deepslate 23%, blackstone about
        // 28%.
        int roll = random.nextInt(100);
        if (roll < 45) return Blocks.COARSE_DIRT.defaultBlockState();
        if (roll < 70) return Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        return Blocks.BLACKSTONE.defaultBlockState();
    }

    // --- flight and arrival ----------------------------------------------------------

    /** Start one falling. It arrives 3 seconds later. */
    public static void launch(ServerLevel level, Plan plan) {
        RandomSource random = level.random;
        // Airbursts aim 20 blocks above the ground. Impacts aim at the top face of the ground
        // block.
        Vec3 target = plan.kind() == Kind.AIRBURST
                ? Vec3.atCenterOf(plan.ground()).add(0, Balance.AIRBURST_HEIGHT, 0)
                : Vec3.atCenterOf(plan.ground()).add(0, 0.5, 0);
        // From 60-90 blocks up, 40-60 blocks out: it should be watchable.
        double angle = random.nextDouble() * Math.PI * 2;
        double off = between(random, Balance.METEOR_START_OFFSET_MIN, Balance.METEOR_START_OFFSET_MAX);
        double up = between(random, Balance.METEOR_START_HEIGHT_MIN, Balance.METEOR_START_HEIGHT_MAX);
        // Example: angle 0, off 50, up 70 starts 50 blocks east of the target and 70 above it.
        Vec3 from = target.add(Math.cos(angle) * off, up, Math.sin(angle) * off);
        // Queued rather than added to FLYING, so a launch made while FLYING is being walked cannot
        // break that iteration.
        PENDING.add(new Flight(plan, from, target));
    }

    private static void trail(ServerLevel level, Vec3 prev, Vec3 cur) {
        // Near players only.
        for (ServerPlayer p : level.players()) {
            // A 256-block radius, compared squared.
            if (p.distanceToSqr(cur) > Balance.METEOR_PARTICLE_RANGE * Balance.METEOR_PARTICLE_RANGE) continue;
            // Spaced along the last step so the fall reads as a streak.
            for (int i = 0; i < 3; i++) {
                // Points at 0, 1/3 and 2/3 of the step. The end point gets the lava and end-rod
                // particles instead.
                Vec3 v = prev.lerp(cur, i / 3.0);
                send(level, p, ParticleTypes.FLAME, v, 4, 0.25, 0.02);
                send(level, p, ParticleTypes.LARGE_SMOKE, v, 2, 0.3, 0.01);
            }
            send(level, p, ParticleTypes.LAVA, cur, 2, 0.3, 0);
            send(level, p, ParticleTypes.END_ROD, cur, 2, 0.15, 0.02);
        }
    }

    private static void send(ServerLevel level, ServerPlayer p, ParticleOptions type,
                             Vec3 v, int count, double spread, double speed) {
        // true is the long-distance flag, so clients show these beyond the normal particle range.
        level.sendParticles(p, type, true, v.x, v.y, v.z, count, spread, spread, spread, speed);
    }

    private static void broadcast(ServerLevel level, ParticleOptions type,
                                  Vec3 v, int count, double spread, double speed) {
        for (ServerPlayer p : level.players()) {
            // Same 256-block cutoff as trail.
            if (p.distanceToSqr(v) <= Balance.METEOR_PARTICLE_RANGE * Balance.METEOR_PARTICLE_RANGE) {
                send(level, p, type, v, count, spread, speed);
            }
        }
    }

    /**
     * Arrival. The plan is revalidated first: the ground was scanned at launch and
     * the chunk may have unloaded or the spot changed since. Records the outcome
     * in the sky data and returns it.
     */
    public static Plan impact(ServerLevel level, SkyData data, Plan plan) {
        // If the target is gone, fall back to an airburst: no edits.
        if (!Ground.loaded(level, plan.ground().getX(), plan.ground().getZ())) {
            // The target is no longer loaded, so this is recorded as an airburst with no
            // particles, sound or damage at all.
            Miririx.LOGGER.warn("[miririx] meteor target {} is no longer loaded; dropped", plan.ground());
            Plan downgraded = new Plan(Kind.AIRBURST, plan.ground(), false,
                    "unloaded at impact");
            data.lastMeteor = downgraded.describe();
            data.setDirty();
            return downgraded;
        }
        RandomSource random = level.random;
        // A crater whose ground changed by arrival is refused and downgraded,
        // not forced.
        if (plan.kind() == Kind.CRATER) {
            // Re-checked at the same spot and size, against the ground as it is now.
            String refusal = checkCrater(level, plan.ground(), plan.big());
            if (refusal != null) {
                // A downgraded crater keeps its spot but loses big, then gets the airburst effects
                // below.
                plan = new Plan(Kind.AIRBURST, plan.ground(), false, "changed: " + refusal);
            }
        }

        String summary;
        switch (plan.kind()) {
            case CRATER -> {
                Vec3 c = Vec3.atCenterOf(plan.ground()).add(0, 0.5, 0);
                // Effects and damage fire before digging, at the top face of the original ground.
                blast(level, c);
                dig(level, plan.ground(), plan.big(), random);
                summary = plan.describe();
            }
            case AIRBURST -> {
                Vec3 c = Vec3.atCenterOf(plan.ground()).add(0, Balance.AIRBURST_HEIGHT, 0);
                broadcast(level, ParticleTypes.FIREWORK, c, 80, 1.5, 0.15);
                broadcast(level, ParticleTypes.FLASH, c, 1, 0, 0);
                broadcast(level, ParticleTypes.LARGE_SMOKE, c, 20, 1.0, 0.02);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST_FAR,
                        SoundSource.AMBIENT, 8f, 0.7f);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.FIREWORK_ROCKET_TWINKLE_FAR,
                        SoundSource.AMBIENT, 6f, 0.9f);
                summary = plan.describe();
            }
            case UNDERWATER -> {
                // The meteorite itself still lands, placed just above the floor so
                // it sits on the bottom, not inside it.
                BlockPos rockPos = plan.ground().above();
                // Overwrites whatever is above the floor, water included, without checking.
                level.setBlock(rockPos, MiririxBlocks.METEORITE.get().defaultBlockState(), 3);
                Vec3 c = Vec3.atCenterOf(rockPos);
                BlockPos surface = Ground.top(level, rockPos.getX(), rockPos.getZ());
                // With no surface found, the splash and steam sit at the rock.
                Vec3 s = surface != null ? Vec3.atCenterOf(surface).add(0, 0.6, 0) : c;

                broadcast(level, ParticleTypes.BUBBLE_COLUMN_UP, c, 40, 0.6, 0.1);
                broadcast(level, ParticleTypes.BUBBLE, c, 30, 0.8, 0.05);
                broadcast(level, ParticleTypes.CLOUD, s, 40, 1.2, 0.05);
                level.playSound(null, s.x, s.y, s.z, SoundEvents.LAVA_EXTINGUISH,
                        SoundSource.BLOCKS, 3f, 0.6f);
                level.playSound(null, s.x, s.y, s.z, SoundEvents.GENERIC_SPLASH,
                        SoundSource.BLOCKS, 3f, 0.8f);
                hurtAround(level, c); // still hot when it lands
                summary = plan.describe();
            }
            default -> summary = plan.describe();
        }

        // Recorded whatever the outcome. The returned plan reflects any downgrade.
        data.lastMeteor = summary;
        data.setDirty();
        return plan;
    }

    private static void blast(ServerLevel level, Vec3 c) {
        broadcast(level, ParticleTypes.EXPLOSION_EMITTER, c, 1, 0, 0);
        broadcast(level, ParticleTypes.FLASH, c.add(0, 1, 0), 1, 0, 0);
        broadcast(level, ParticleTypes.LAVA, c, 24, 1.5, 0);
        broadcast(level, ParticleTypes.LARGE_SMOKE, c, 40, 2.0, 0.05);
        broadcast(level, ParticleTypes.FLAME, c, 30, 1.5, 0.08);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 6f, 0.7f);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 4f, 0.8f);
        hurtAround(level, c);
    }

    private static void hurtAround(ServerLevel level, Vec3 c) {
        // The box is a 7x7x7 cube. The distance test trims it to a 3.5-block sphere.
        double r = Balance.METEOR_DAMAGE_RADIUS;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(c, c).inflate(r))) {
            if (e.distanceToSqr(c) <= r * r) {
                // 8 damage of explosion type with no source entity.
                e.hurt(level.damageSources().explosion(null, null), Balance.METEOR_DAMAGE);
            }
        }
    }
}
