// Stand-in for Minecraft's MobEffects (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

/** The effects the mod gives or checks. */
public final class MobEffects {
    public static final Holder<MobEffect> LUCK = Holder.direct(new MobEffect("luck"));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("blindness"));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("darkness"));

    /** Heals one point every 50 ticks, halved per amplifier level (Regeneration II: every 25). */
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("regeneration") {
        @Override
        public void applyEffectTick(LivingEntity entity, int duration, int amplifier) {
            int interval = 50 >> amplifier;
            if ((interval == 0 || duration % interval == 0) && entity.getHealth() < entity.getMaxHealth()) {
                entity.heal(1.0f);
            }
        }
    });

    /** Four absorption points per level while it lasts. */
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect("absorption") {
        @Override
        public void onEffectAdded(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4 * (amplifier + 1)));
        }

        @Override
        public void onEffectRemoved(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(0f, entity.getAbsorptionAmount() - 4 * (amplifier + 1)));
        }
    });

    private MobEffects() {}
}
