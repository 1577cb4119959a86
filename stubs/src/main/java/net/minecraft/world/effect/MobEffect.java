// Stand-in for Minecraft's MobEffect (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** A status effect; subclasses act on the entity while it lasts. */
public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    /** Called once per tick while active, with the ticks left. */
    public void applyEffectTick(LivingEntity entity, int duration, int amplifier) {}

    public void onEffectAdded(LivingEntity entity, int amplifier) {}

    public void onEffectRemoved(LivingEntity entity, int amplifier) {}

    @Override
    public String toString() { return name; }
}
