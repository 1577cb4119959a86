// Stand-in for Minecraft's InteractionResult (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world;

/** The outcome of a use; toString is the constant's name (e.g. SUCCESS). */
public enum InteractionResult {
    SUCCESS, PASS
}
