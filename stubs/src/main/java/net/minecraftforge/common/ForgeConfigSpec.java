// Stand-in for Forge's ForgeConfigSpec (the host is not served here): typed values read from and
// written to a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;

/** A tree of config values (paths like events.meteorShower) with defaults, ranges and comments. */
public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Loads the file into the values (called by ModLoader). A missing key, an unreadable file, or a
     * value of the wrong type or out of range falls back to the default, and the file is rewritten.
     */
    public void load(Path file) {
        // The file is read once per call. Forge watches config files and reloads them when they
        // change, but this stub picks up later edits only if load is called again.
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                read = new TomlParser().parse(in);
            } catch (IOException | ParsingException e) {
                LOGGER.warn("Config {} is unreadable ({}), using defaults", file, e.getMessage());
            }
        }
        boolean rewrite = read == null;
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            if (!v.load(raw)) {
                rewrite = true;
                if (raw != null) {
                    LOGGER.warn("Config {}: {} = {} is invalid, reset to {}", file, String.join(".", v.path), raw, v.defaultValue);
                }
            }
        }
        if (rewrite) {
            save(file);
        }
    }

    private void save(Path file) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.value);
            if (v.comment != null) {
                out.setComment(v.path, " " + v.comment.replace("\n", "\n "));
            }
        }
        sectionComments.forEach((path, comment) -> out.setComment(path, " " + comment.replace("\n", "\n ")));
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(out, file, WritingMode.REPLACE);
    }

    /** Defines values in order; comment() applies to the next push or define. */
    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(section), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (section.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, take(null)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, take("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max, take("Range: " + min + " ~ " + max)));
        }

        public ForgeConfigSpec build() {
            if (!section.isEmpty()) {
                throw new IllegalStateException("push() without a matching pop(): " + section);
            }
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private String take(String extra) {
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (value.convert(value.defaultValue) == null) {
                throw new IllegalArgumentException("Default of " + String.join(".", value.path) + " is out of range");
            }
            values.add(value);
            return value;
        }
    }

    /** One value; get() throws IllegalStateException until its file has been loaded. */
    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value as read from the file, or null when it has the wrong type or is out of range. */
        abstract T convert(Object raw);

        /** Takes the file's value; returns false when the default had to be used instead. */
        boolean load(Object raw) {
            T v = raw == null ? null : convert(raw);
            value = v != null ? v : defaultValue;
            loaded = true;
            return v != null;
        }

        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Config value " + String.join(".", path) + " read before its file was loaded");
            }
            return value;
        }

        /** Changes the value in memory (the file is left as it is). */
        public void set(T value) {
            get();
            // Forge's ConfigValue.set stores the value without validating it. This stub instead
            // throws for a value of the wrong type or out of range, the same test load applies to
            // file values.
            if (convert(value) == null) {
                throw new IllegalArgumentException(value + " is not valid for " + String.join(".", path));
            }
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                    && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null;
        }
    }
}
