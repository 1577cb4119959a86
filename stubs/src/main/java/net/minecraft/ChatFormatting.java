// Stand-in for Minecraft's ChatFormatting (the host is not served here): the formats the mod uses.
package net.minecraft;

/** Text colours and styles, with their legacy section-sign codes. */
public enum ChatFormatting {
    RED('c');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
