// Stand-in for Forge's CustomPayloadEvent (the host is not served here): only the handler context the mod uses.
package net.minecraftforge.event.network;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {}

    /** Given to a message consumer along with the decoded message. */
    public static final class Context {
        private boolean handled;

        public void setPacketHandled(boolean handled) {
            this.handled = handled;
        }
    }
}
