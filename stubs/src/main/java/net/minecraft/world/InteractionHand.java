// Stand-in for Minecraft's InteractionHand (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
