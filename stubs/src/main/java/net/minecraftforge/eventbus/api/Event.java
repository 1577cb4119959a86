// Stand-in for Forge's Event base class (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.eventbus.api;

/** Base of every posted event. Any event may be cancelled in the stand-in. */
public abstract class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
