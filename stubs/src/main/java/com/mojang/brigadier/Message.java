// Stand-in for Brigadier's Message (not served here): plain working version for the mod's calls.
package com.mojang.brigadier;

/** Text of a command error or feedback. */
public interface Message {
    String getString();
}
