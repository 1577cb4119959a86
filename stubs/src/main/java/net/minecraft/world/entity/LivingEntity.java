// Stand-in for Minecraft's LivingEntity (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;

/** An entity with health, attributes and effects that can die. */
public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    @Nullable protected Player lastHurtByPlayer;
    public boolean swinging;
    public InteractionHand swingingArm;
    private int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.MAX_HEALTH, 20.0);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.7);
    }

    /** Gives this entity the attribute with a base value (constructors only); health follows the maximum. */
    protected void defineAttribute(Holder<Attribute> attribute, double base) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).setBaseValue(base);
        health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance e = it.next();
            if (!e.tick(this)) {
                it.remove();
                e.getEffect().value().onEffectRemoved(this, e.getAmplifier());
            }
        }
        if (swinging && ++swingTime >= 6) swinging = false;
    }

    /** Null when this kind of entity lacks the attribute. */
    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }

    public float getHealth() { return health; }

    public void setHealth(float value) { health = Math.max(0f, Math.min(getMaxHealth(), value)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public float getAbsorptionAmount() { return absorption; }

    public void setAbsorptionAmount(float value) { absorption = Math.max(0f, value); }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    /** Takes the damage from absorption first, then health; dies at zero. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        if (source.getEntity() instanceof Player p) lastHurtByPlayer = p;
        float absorbed = Math.min(absorption, amount);
        setAbsorptionAmount(absorption - absorbed);
        setHealth(health - (amount - absorbed));
        if (health <= 0) die(source);
        return true;
    }

    @Override
    public void kill() {
        if (level() instanceof ServerLevel sl) hurt(sl.damageSources().genericKill(), Float.MAX_VALUE);
        else discard();
    }

    /** Death: experience drops, then the body is removed. */
    protected void die(DamageSource source) {
        dropExperience();
        discard();
    }

    /** Posts LivingExperienceDropEvent and leaves an orb of the resulting value, if any. */
    protected void dropExperience() {
        if (!(level() instanceof ServerLevel sl)) return;
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, getBaseExperienceReward());
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int xp = event.getDroppedExperience();
        if (xp > 0) sl.addFreshEntity(new ExperienceOrb(sl, getX(), getY(), getZ(), xp));
    }

    protected int getBaseExperienceReward() { return 0; }

    /** Adds the effect, or upgrades a weaker or shorter one of the same kind; false if nothing changed. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && (instance.getAmplifier() < old.getAmplifier()
                || instance.getAmplifier() == old.getAmplifier() && instance.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(instance.getEffect(), instance);
        instance.getEffect().value().onEffectAdded(this, instance.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    /** The effects on this entity (read by the client's mirror of its player). */
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public void removeAllEffects() {
        for (MobEffectInstance e : effects.values()) e.getEffect().value().onEffectRemoved(this, e.getAmplifier());
        effects.clear();
    }

    public ItemStack getMainHandItem() { return ItemStack.EMPTY; }

    /** Starts the arm swing animation (a few ticks long). */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
        swingTime = 0;
    }
}
