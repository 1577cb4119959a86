// Stand-in for Minecraft's Difficulty (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world;

import javax.annotation.Nullable;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    /** The lower-case name used by commands and saves. */
    public String getKey() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Nullable
    public static Difficulty byName(String key) {
        for (Difficulty d : values()) if (d.getKey().equals(key)) return d;
        return null;
    }
}
