// Stand-in for Minecraft's Zombie (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.23);
        defineAttribute(Attributes.ATTACK_DAMAGE, 3.0);
    }
}
