// Stand-in for Minecraft's MobSpawnType (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType {
    NATURAL, COMMAND
}
