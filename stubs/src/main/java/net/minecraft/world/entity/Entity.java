// Stand-in for Minecraft's Entity (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything in a level: position, identity, persistent data, fire and removal. */
public class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    /** Position at the start of the current tick, for getPosition(partialTick). */
    private double xo, yo, zo;
    protected UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private boolean removed;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** One game tick: fire burns down, hurting one point each second. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel sl) hurt(sl.damageSources().onFire(), 1.0f);
            remainingFireTicks--;
        }
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    protected void setLevel(Level level) { this.level = level; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /** The position between the last tick's and the current one. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public double distanceToSqr(Vec3 v) {
        double dx = x - v.x, dy = y - v.y, dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double r = getBbWidth() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + getBbHeight(), z + r);
    }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    /** Data the mod keeps on this entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    public void kill() { discard(); }

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    /** No game modes here, so nobody is a spectator. */
    public boolean isSpectator() { return false; }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0f));
    }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    @Override
    public String toString() {
        return EntityType.getKey(type) + "[" + uuid + "] at " + x + ", " + y + ", " + z;
    }
}
