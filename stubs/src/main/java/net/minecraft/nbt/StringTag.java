// Stand-in for Minecraft's StringTag (the host is not served here): plain working version for the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    public String getAsString() { return value; }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override
    public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
