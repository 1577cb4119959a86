/*
 * Names each sky event with a string id and day and night flags, and maps stored strings back to
 * constants.
 */
package com.miririx;

import javax.annotation.Nullable;

public enum EventId {
    NONE("none", false, false),
    METEOR_SHOWER("meteor_shower", true, false),
    BLOOD_MOON("blood_moon", true, false),
    AURORA("aurora", true, false),
    ECLIPSE("eclipse", false, true),
    RAINBOW("rainbow", false, false);

    private final String id;
    private final boolean night;
    private final boolean day;

    EventId(String id, boolean night, boolean day) {
        this.id = id;
        this.night = night;
        this.day = day;
    }

    public String id() {
        return id;
    }

    public boolean isNight() {
        return night;
    }

    public boolean isDay() {
        return day;
    }

    /**
     * Only RAINBOW and NONE have neither flag, so they are the only events that are not global.
     */
    public boolean isGlobal() {
        return night || day;
    }

    /**
     * Scans values() in order; a null or unknown string gives NONE instead of an exception.
     */
    public static EventId byId(@Nullable String id) {
        if (id != null) {
            for (var candidate : values()) {
                if (candidate.id.equals(id)) {
                    return candidate;
                }
            }
        }

        return NONE;
    }
}
