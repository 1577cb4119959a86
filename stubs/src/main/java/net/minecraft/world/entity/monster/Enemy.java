// Stand-in for Minecraft's Enemy marker (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
