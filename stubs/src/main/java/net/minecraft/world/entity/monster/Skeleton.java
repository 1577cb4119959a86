// Stand-in for Minecraft's Skeleton (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.25);
    }
}
