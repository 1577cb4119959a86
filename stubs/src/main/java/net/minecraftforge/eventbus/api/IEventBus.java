// Stand-in for Forge's IEventBus (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object its instance ones. */
    void register(Object target);

    /** Calls the matching listeners in priority order; returns whether the event ended up cancelled. */
    boolean post(Event event);
}
