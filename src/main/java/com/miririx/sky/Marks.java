/*
 * Tags mobs in their persistent NBT with a mark string (KEY) and an event serial (SERIAL).
 * markBlood also adds three permanent attribute modifiers under fixed ids and heals the mob.
 * markShadow only writes the tags. strip removes the tags and modifiers and clamps health.
 * isCurrent compares the tags with SkyData's serial, phase and active event, so mobs tagged during
 * an earlier event can be told apart.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** 生成物标记：NBT 键常量 + 血月/暗影化与剥离 + 当前性判定 */
public final class Marks {
    public static final String KEY = "miririx_mark";
    public static final String SERIAL = "miririx_serial";
    public static final String BLOOD = "blood";
    public static final String SHADOW = "shadow";

    private Marks() {}

    /**
     * Fixed modifier ids let add skip a modifier that is already present, and let remove find it
     * again after a reload.
     */
    private static final ResourceLocation HEALTH_ID = ResourceLocation.fromNamespaceAndPath("miririx", "blood_moon_health");
    private static final ResourceLocation SPEED_ID = ResourceLocation.fromNamespaceAndPath("miririx", "blood_moon_speed");
    private static final ResourceLocation ATTACK_ID = ResourceLocation.fromNamespaceAndPath("miririx", "blood_moon_attack");

    public static String mark(Mob mob) {
        // Untagged mobs read as an empty string, since getString returns "" for a missing key.
        return mob.getPersistentData().getString(KEY);
    }

    public static boolean isBlood(Mob mob) {
        return BLOOD.equals(mark(mob));
    }

    public static boolean isShadow(Mob mob) {
        return SHADOW.equals(mark(mob));
    }

    /** 血化：+50% 血 / +15% 速 / +2 攻，并回满血 */
    public static void markBlood(Mob mob, long serial) {
        CompoundTag data = mob.getPersistentData();
        data.putString(KEY, BLOOD);
        data.putLong(SERIAL, serial);
        // ADD_MULTIPLIED_BASE scales the attribute's base value. For example, a base of 20 with a
        // bonus of 0.5 adds 10. ADD_VALUE on attack damage adds a flat amount.
        add(mob, Attributes.MAX_HEALTH, HEALTH_ID, Balance.BLOOD_HEALTH_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        add(mob, Attributes.MOVEMENT_SPEED, SPEED_ID, Balance.BLOOD_SPEED_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        add(mob, Attributes.ATTACK_DAMAGE, ATTACK_ID, Balance.BLOOD_ATTACK_BONUS, AttributeModifier.Operation.ADD_VALUE);
        // Healing comes after the modifiers, so the mob fills the raised maximum, not the old one.
        mob.setHealth(mob.getMaxHealth());
    }

    /** 暗影化：只写标记与批次号，不加属性修饰符 */
    public static void markShadow(Mob mob, long serial) {
        CompoundTag data = mob.getPersistentData();
        data.putString(KEY, SHADOW);
        data.putLong(SERIAL, serial);
    }

    /** 散去一切：标识 + 全部血月数值修饰符；生命值超出上限时截断 */
    public static void strip(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        data.remove(KEY);
        data.remove(SERIAL);
        remove(mob, Attributes.MAX_HEALTH, HEALTH_ID);
        remove(mob, Attributes.MOVEMENT_SPEED, SPEED_ID);
        remove(mob, Attributes.ATTACK_DAMAGE, ATTACK_ID);
        // Lowering max health does not lower current health, so health above the new cap is
        // clamped here.
        if (mob.getHealth() > mob.getMaxHealth()) mob.setHealth(mob.getMaxHealth());
    }

    /** 无标记视为当前；有标记时需批次号与当前进行中的事件一致 */
    public static boolean isCurrent(Mob mob, SkyData sky) {
        String mark = mark(mob);
        if (mark.isEmpty()) return true;
        long serial = mob.getPersistentData().getLong(SERIAL);
        // A mob counts as current only if its stored serial equals sky.serial and sky.phase is 2.
        // A missing serial reads as 0.
        if (serial != sky.serial || sky.phase != 2) return false;
        // The mark kind must match the active event. Any other mark string is not current.
        return (BLOOD.equals(mark) && sky.active == EventId.BLOOD_MOON)
                || (SHADOW.equals(mark) && sky.active == EventId.ECLIPSE);
    }

    private static void add(Mob mob, Holder<Attribute> attribute, ResourceLocation id, double amount,
                            AttributeModifier.Operation op) {
        AttributeInstance inst = mob.getAttribute(attribute);
        // Attributes the mob lacks are skipped, and an existing modifier with the same id is kept,
        // so marking twice does not stack bonuses.
        if (inst != null && inst.getModifier(id) == null) {
            inst.addPermanentModifier(new AttributeModifier(id, amount, op));
        }
    }

    private static void remove(Mob mob, Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance inst = mob.getAttribute(attribute);
        // The modifier is removed by id, so only this code's modifiers are taken off.
        if (inst != null) inst.removeModifier(id);
    }
}
