// Stand-in for Minecraft's ComponentContents (the host is not served here): plain working version for the mod's calls.
package net.minecraft.network.chat;

/** What a chat component says: literal text or a translation. */
public interface ComponentContents {
    /** The text as shown in English. */
    String getText();

    /** Plain text. */
    record Literal(String text) implements ComponentContents {
        @Override
        public String getText() { return text; }
    }
}
