// Stand-in for Minecraft's GameRules (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

/** The world's boolean game rules, by key. */
public final class GameRules {
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> rules = new LinkedHashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue()));
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    /** A rule's name and default. */
    public record Key<T>(String id, boolean defaultValue) {}

    public static final class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }

        public void set(boolean value, @Nullable MinecraftServer server) { this.value = value; }
    }
}
