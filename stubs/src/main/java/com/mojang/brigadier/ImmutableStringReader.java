// Stand-in for Brigadier's ImmutableStringReader (not served here): plain working version for the mod's calls.
package com.mojang.brigadier;

/** The input and position an error points at. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
