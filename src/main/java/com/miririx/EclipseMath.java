package com.miririx;

/**
 * Eclipse timing as pure functions of world time, so every caller agrees on
 * the same instant.
 */
public final class EclipseMath {

    private EclipseMath() {}

    public static long totalityStart(long start, long end) {
        // For an eclipse from 4500 to 8500: 4500 + round(4000 × 0.375) = 6000.
        return start + Math.round((end - start) * Balance.ECLIPSE_TOTALITY_FROM);
    }

    public static long totalityEnd(long start, long end) {
        return start + Math.round((end - start) * Balance.ECLIPSE_TOTALITY_TO);
    }

    /** Whether the moon covers the sun's full face at this moment. */
    public static boolean isTotality(long dayTime, long start, long end) {
        // A zero-length or reversed window never counts as totality.
        return end > start
                && dayTime >= totalityStart(start, end)
                && dayTime < totalityEnd(start, end);
    }

    /** The blend toward eclipse: zero outside the event, one through the
     *  total window, rising and falling along smooth ramps (up to 0.95) at
     *  its two ends. */
    public static float intensity(long dayTime, long start, long end) {
        if (end <= start || dayTime <= start || dayTime >= end) {
            return 0.0F;
        }

        long totalityStart = totalityStart(start, end);
        long totalityEnd = totalityEnd(start, end);

        if (dayTime >= totalityStart && dayTime < totalityEnd) {
            return 1.0F;
        }

        double linear;
        if (dayTime < totalityStart) {
            // On the rising side at 5250, 750 / 1500 = 0.5. That smooths to 0.5 and returns 0.475.
            linear = (double) (dayTime - start) / (totalityStart - start);
        } else {
            linear = (double) (end - dayTime) / (end - totalityEnd);
        }

        return (float) (0.95 * smooth(linear));
    }

    /** How much the daylight fades: ramps up over Balance.ECLIPSE_DARKNESS_RAMP
     *  ticks (at most half the eclipse) at each end and stays full between. */
    public static float darkness(long dayTime, long start, long end) {
        if (end <= start || dayTime <= start || dayTime >= end) {
            return 0.0F;
        }

        // Capped at half the length so the two ramps never overlap. The end > start check keeps it
        // above zero.
        double ramp = Math.min(Balance.ECLIPSE_DARKNESS_RAMP, (end - start) / 2.0);
        double linear = Math.min((dayTime - start) / ramp, (end - dayTime) / ramp);

        return (float) smooth(Math.min(1.0, linear));
    }

    /** -1 during the first half of the eclipse, +1 during the second. */
    public static int side(long dayTime, long start, long end) {
        // Integer midpoint. The exact middle tick counts as the second half.
        return dayTime < (start + end) / 2 ? -1 : 1;
    }

    /** The classic smoothstep curve: zero slope at both ends, so neither
     *  blend ever jumps. */
    private static double smooth(double t) {
        t = Math.max(0.0, Math.min(1.0, t));

        return t * t * (3.0 - 2.0 * t);
    }
}
