// Stand-in for Forge's ClientPlayerNetworkEvent (the host is not served here): the local player's connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {

    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
