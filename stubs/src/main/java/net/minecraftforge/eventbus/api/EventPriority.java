// Stand-in for Forge's EventPriority (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.eventbus.api;

/** Listener order, first to last. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
