// Stand-in for Minecraft's Mob (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity of the world (not a player), with an experience reward. */
public class Mob extends LivingEntity {
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    protected int getBaseExperienceReward() { return xpReward; }
}
