// Stand-in for Minecraft's Spider (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MAX_HEALTH, 16.0);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.3);
    }
}
