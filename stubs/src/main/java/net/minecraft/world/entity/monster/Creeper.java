// Stand-in for Minecraft's Creeper (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.25);
    }
}
