// Stand-in for Minecraft's Component (the host is not served here): plain working version for the mod's calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;

/** A chat text: its contents plus formatting. withStyle changes this component and returns it. */
public class Component implements Message {
    private final ComponentContents contents;
    private final List<ChatFormatting> style = new ArrayList<>();

    protected Component(ComponentContents contents) { this.contents = contents; }

    public static Component literal(String text) { return new Component(new ComponentContents.Literal(text)); }

    /** A translated text; the English string comes from assets/&lt;ns&gt;/lang/en_us.json on the classpath. */
    public static Component translatable(String key, Object... args) {
        return new Component(new TranslatableContents(key, args));
    }

    public Component withStyle(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public ComponentContents getContents() { return contents; }

    @Override
    public String getString() { return contents.getText(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        style.forEach(sb::append);
        return sb.append(getString()).toString();
    }
}
