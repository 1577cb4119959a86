package com.miririx.sky;

import com.miririx.Balance;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/**
 * The blood moon's (and, at half rate, the eclipse's) own hostile spawns around observers. No light
 * check: these spawns are the event's own. Each spawn is finalized as NATURAL, so SkyEvents marks it.
 */
public final class ExtraSpawns {
    private ExtraSpawns() {}

    /** How an attempt ended. */
    public enum Result { SPAWNED, CAPPED, NOT_LOADED, NO_GROUND, NO_FLOOR, NO_ROOM, NOT_A_MOB, CANCELLED }

    /** The hostile types an attempt draws from. */
    private static final List<EntityType<?>> HOSTILES =
            List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER);

    /** One spawn pass for an observer: BLOOD_SPAWN_TRIES_MIN to BLOOD_SPAWN_TRIES_MAX attempts. */
    public static void pass(ServerLevel level, Vec3 observer, RandomSource random) {
        int tries = Balance.BLOOD_SPAWN_TRIES_MIN
                + random.nextInt(Balance.BLOOD_SPAWN_TRIES_MAX - Balance.BLOOD_SPAWN_TRIES_MIN + 1);
        for (int i = 0; i < tries; i++) {
            attempt(level, observer, random);
        }
    }

    /** One attempt on the ring around the observer, unless the hostile cap is already reached. */
    public static Result attempt(ServerLevel level, Vec3 observer, RandomSource random) {
        double r = Balance.BLOOD_SPAWN_CAP_RADIUS;
        // The box finds candidates; the squared distance trims them to a sphere.
        int near = level.getEntitiesOfClass(Mob.class, new AABB(observer, observer).inflate(r),
                m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(observer) <= r * r).size();
        if (near >= Balance.BLOOD_SPAWN_CAP) return Result.CAPPED;
        int[] xz = Ground.ring(observer, Balance.BLOOD_SPAWN_DIST_MIN, Balance.BLOOD_SPAWN_DIST_MAX, random);
        if (!Ground.loaded(level, xz[0], xz[1])) return Result.NOT_LOADED;
        BlockPos pos = Ground.standing(level, xz[0], xz[1]);
        if (pos == null) return Result.NO_GROUND;
        return spawnAt(level, HOSTILES.get(random.nextInt(HOSTILES.size())), pos, random);
    }

    /** Spawns at pos when it has a sturdy floor and room for the mob, free of blocks and fluid. */
    public static Result spawnAt(ServerLevel level, EntityType<?> type, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return Result.NO_FLOOR;
        Mob mob = create(level, type, pos);
        if (mob == null) return Result.NOT_A_MOB;
        AABB box = mob.getBoundingBox();
        for (BlockPos p : BlockPos.betweenClosed(
                new BlockPos((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ)),
                new BlockPos((int) Math.ceil(box.maxX) - 1, (int) Math.ceil(box.maxY) - 1, (int) Math.ceil(box.maxZ) - 1))) {
            BlockState s = level.getBlockState(p);
            if (!s.getFluidState().isEmpty() || !(s.isAir() || s.canBeReplaced())) return Result.NO_ROOM;
        }
        return finish(level, mob);
    }

    /** Creates, finalizes and adds a mob at pos without the spot checks. */
    public static Result finalizeOnly(ServerLevel level, EntityType<?> type, BlockPos pos) {
        Mob mob = create(level, type, pos);
        return mob == null ? Result.NOT_A_MOB : finish(level, mob);
    }

    /** A mob of that type standing on the centre of pos, or null when the type makes no Mob. */
    private static Mob create(ServerLevel level, EntityType<?> type, BlockPos pos) {
        Entity entity = type.create(level);
        if (!(entity instanceof Mob mob)) return null;
        mob.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return mob;
    }

    /** Finalizes the spawn as NATURAL through the host's event, then adds the mob unless cancelled. */
    private static Result finish(ServerLevel level, Mob mob) {
        var event = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.getX(), mob.getY(), mob.getZ(), MobSpawnType.NATURAL);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isSpawnCancelled()) return Result.CANCELLED;
        level.addFreshEntity(mob);
        return Result.SPAWNED;
    }
}
