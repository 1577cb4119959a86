// Stand-in for Forge's SystemMessageReceivedEvent (the host is not served here): a system or action-bar message reaching the client.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

/** Cancelling it keeps the message from being shown. */
public class SystemMessageReceivedEvent extends Event {

    private final Component message;
    private final boolean overlay;

    public SystemMessageReceivedEvent(Component message, boolean overlay) {
        this.message = message;
        this.overlay = overlay;
    }

    public Component getMessage() {
        return message;
    }

    /** True for an action-bar message. */
    public boolean isOverlay() {
        return overlay;
    }
}
