// Stand-in for Minecraft's NBT Tag (the host is not served here): plain working version for the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A node of named binary data; ids as in Minecraft's format. */
public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    /** Writes the payload (no id, no name). */
    void write(DataOutput out) throws IOException;
}
