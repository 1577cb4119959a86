// Stand-in for Forge's NetworkDirection (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
