// Stand-in for Minecraft's Player (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

/** A player: profile, bed, attack charge and experience. */
public abstract class Player extends LivingEntity {
    /** Ticks for a full attack charge (20 ticks over an attack speed of 1.6). */
    private static final float ATTACK_DELAY = 12.5f;

    private final GameProfile gameProfile;
    @Nullable private BlockPos sleepingPos;
    private int attackStrengthTicker;
    /** All experience points gained. */
    public int totalExperience;

    /** Why a bed refused the player. */
    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW, OTHER_PROBLEM
    }

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.1);
        defineAttribute(Attributes.ATTACK_DAMAGE, 1.0);
    }

    /** The attack charge refills, and a sleeper wakes once it is day. */
    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        if (isSleeping() && level().isDay()) stopSleeping();
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public String getScoreboardName() { return gameProfile.getName(); }

    /**
     * Lies down in the bed at pos: refused in the day, otherwise PlayerSleepInBedEvent may set a
     * problem. Null means the player now sleeps.
     */
    @Nullable
    public BedSleepingProblem startSleepInBed(BlockPos pos) {
        if (level().isDay()) return BedSleepingProblem.NOT_POSSIBLE_NOW;
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, Optional.of(pos));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) return event.getResultStatus();
        sleepingPos = pos.immutable();
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        return null;
    }

    public boolean isSleeping() { return sleepingPos != null; }

    public void stopSleeping() { sleepingPos = null; }

    /** Shown on the player's screen; a server player sends it to its client. */
    public void displayClientMessage(Component message, boolean overlay) {}

    /** The attack charge from 0 to 1; it empties on each attack. */
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0f, Math.min(1f, (attackStrengthTicker + partialTick) / ATTACK_DELAY));
    }

    /** Hits a living target with ATTACK_DAMAGE scaled by the charge, which then resets. */
    public void attack(Entity target) {
        float scale = getAttackStrengthScale(0.5f);
        attackStrengthTicker = 0;
        if (target != this && target instanceof LivingEntity living && level() instanceof ServerLevel sl) {
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2f + scale * scale * 0.8f);
            living.hurt(sl.damageSources().playerAttack(this), damage);
        }
    }

    public void giveExperiencePoints(int points) {
        totalExperience = Math.max(0, totalExperience + points);
    }
}
