package com.miririx.client;

import com.miririx.EclipseMath;
import com.miririx.EventId;

import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side mirror of the current sky event and rainbow, as synced from
 * the server.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientState {

    /**
     * is() accepts both OMEN and ACTIVE, while active() and eclipse() accept only ACTIVE.
     */
    public static final int PHASE_NONE = 0;
    public static final int PHASE_OMEN = 1;
    public static final int PHASE_ACTIVE = 2;

    private ClientState() {
    }

    public static EventId event = EventId.NONE;
    public static int phase = PHASE_NONE;
    public static long startTime;
    public static long endTime;

    public static boolean rainbowActive;
    /**
     * Never null: ClientPacketHandler calls equals on it.
     */
    public static BlockPos rainbowRoot = BlockPos.ZERO;

    /** Client game-time when the rainbow state last changed; drives the fade. */
    public static long rainbowChangedAt;

    public static boolean is(EventId id) {
        return event == id && phase != PHASE_NONE;
    }

    public static boolean active(EventId id) {
        return event == id && phase == PHASE_ACTIVE;
    }

    /** Eclipse intensity for the given day time; 0 while no eclipse is active. */
    public static float eclipse(long dayTime) {
        // Any phase other than ACTIVE yields 0, including the omen phase of an eclipse.
        if (event != EventId.ECLIPSE || phase != PHASE_ACTIVE) {
            return 0f;
        }
        return EclipseMath.intensity(dayTime, startTime, endTime);
    }

    /**
     * Restores every field to its declared initial value. Any new field should be added here too.
     */
    public static void reset() {
        event = EventId.NONE;
        phase = PHASE_NONE;
        startTime = 0L;
        endTime = 0L;
        rainbowActive = false;
        rainbowRoot = BlockPos.ZERO;
        rainbowChangedAt = 0L;
    }
}
