// Stand-in for Minecraft's DamageSources (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Factory for the damage sources the host and the mod use; ServerLevel.damageSources() hands one out. */
public class DamageSources {
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(causing != null ? "explosion.player" : "explosion", direct, causing);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill", null, null);
    }
}
