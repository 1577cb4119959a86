// Stand-in for Forge's MinecraftForge (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game (FORGE) bus: ticks, commands, players, spawns, client events. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
