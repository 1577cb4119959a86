// Stand-in for Forge's LivingExperienceDropEvent (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted when a living entity dies; listeners may change the experience it drops. */
public class LivingExperienceDropEvent extends Event {
    private final LivingEntity entity;
    @Nullable private final Player attackingPlayer;
    private final int originalExperience;
    private int droppedExperience;

    public LivingExperienceDropEvent(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        this.entity = entity;
        this.attackingPlayer = attackingPlayer;
        this.originalExperience = originalExperience;
        this.droppedExperience = originalExperience;
    }

    public LivingEntity getEntity() { return entity; }

    @Nullable public Player getAttackingPlayer() { return attackingPlayer; }

    public int getDroppedExperience() { return droppedExperience; }

    public void setDroppedExperience(int value) { droppedExperience = value; }
}
