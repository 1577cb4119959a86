// Stand-in for Minecraft's DamageSource (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: a kind name, the entity that dealt the blow and the one behind it. */
public class DamageSource {
    private final String msgId;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity responsible (the attacker), or null. */
    @Nullable public Entity getEntity() { return causingEntity; }

    @Nullable public Entity getDirectEntity() { return directEntity; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
