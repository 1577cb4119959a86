// Stand-in for Minecraft's Cow (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A passive animal: no attack, one to three experience points. */
public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MAX_HEALTH, 10.0);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.2);
    }

    @Override
    protected int getBaseExperienceReward() { return 1 + level().random.nextInt(3); }
}
