// Stand-in for Forge's Dist (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.api.distmarker;

/** The physical side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
