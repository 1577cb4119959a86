// Stand-in for Minecraft's Monster (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A hostile mob: attack damage and five experience points. */
public class Monster extends Mob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 5;
        defineAttribute(Attributes.ATTACK_DAMAGE, 2.0);
    }
}
