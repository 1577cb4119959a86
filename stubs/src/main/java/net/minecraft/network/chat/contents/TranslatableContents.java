// Stand-in for Minecraft's TranslatableContents (the host is not served here): plain working version for the mod's calls.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/**
 * A translation key with arguments. The English text is looked up in assets/&lt;ns&gt;/lang/en_us.json,
 * trying each dot-separated part of the key as the namespace ("miririx.msg.x" reads the miririx file);
 * an unknown key shows as the key itself.
 */
public final class TranslatableContents implements ComponentContents {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    public String getText() {
        for (String ns : key.split("\\.")) {
            String pattern = lang(ns).get(key);
            if (pattern == null) continue;
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            try {
                return String.format(pattern, shown);
            } catch (IllegalFormatException e) {
                return pattern;
            }
        }
        return key;
    }

    private static Map<String, String> lang(String ns) {
        return LANG.computeIfAbsent(ns, n -> {
            Map<String, String> out = new HashMap<>();
            if (!n.matches("[a-z0-9_.-]+")) return out;
            try {
                Enumeration<URL> urls = TranslatableContents.class.getClassLoader().getResources("assets/" + n + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return out;
        });
    }

    @Override
    public String toString() { return "translation{key='" + key + "'}"; }
}
