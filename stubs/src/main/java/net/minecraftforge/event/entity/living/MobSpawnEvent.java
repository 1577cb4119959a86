// Stand-in for Forge's MobSpawnEvent (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.eventbus.api.Event;

/** Events about a mob spawning at a place in a level. */
public class MobSpawnEvent extends Event {
    private final Mob mob;
    private final ServerLevel level;
    private final double x, y, z;

    protected MobSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z) {
        this.mob = mob;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Mob getEntity() { return mob; }

    public ServerLevel getLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** Posted before a new mob is set up; a listener may stop the spawn. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, ServerLevel level, double x, double y, double z, MobSpawnType spawnType) {
            super(mob, level, x, y, z);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }

        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
