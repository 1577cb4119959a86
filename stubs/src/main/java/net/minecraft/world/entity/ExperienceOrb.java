// Stand-in for Minecraft's ExperienceOrb (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/** Experience lying in the world; a player touching it picks it up. */
public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Each tick the first non-spectator player within about a block picks it up, unless the event is cancelled. */
    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || !(level() instanceof ServerLevel level)) return;
        AABB reach = getBoundingBox().inflate(1.0);
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive() || !p.getBoundingBox().intersects(reach)) continue;
            if (!MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, this))) {
                p.giveExperiencePoints(value);
                discard();
            }
            return;
        }
    }
}
