// Stand-in for Minecraft's TagKey (the host is not served here): plain working version for the mod's calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named set of registry ids. The entries are read on first use from every
 * {@code data/<ns>/tags/<registry>/<path>.json} on the classpath ("values": ids, "#tag" references
 * or {"id": ...} objects), plus the built-in entries the vanilla tags carry in the stand-in.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> BUILT_IN = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** A vanilla tag with the entries the stand-in's blocks need (Minecraft's own data is not on the classpath). */
    static <T> TagKey<T> builtIn(ResourceKey<? extends Registry<T>> registry, String path, String... ids) {
        TagKey<T> key = create(registry, ResourceLocation.withDefaultNamespace(path));
        Set<ResourceLocation> set = new HashSet<>();
        for (String id : ids) set.add(ResourceLocation.parse(id));
        BUILT_IN.put(key, set);
        return key;
    }

    /** True if the id is in this tag. */
    public boolean contains(ResourceLocation id) {
        return id != null && entries().contains(id);
    }

    private Set<ResourceLocation> entries() {
        Set<ResourceLocation> e = RESOLVED.get(this);
        if (e == null) {
            e = Collections.unmodifiableSet(resolve(new HashSet<>()));
            RESOLVED.put(this, e);
        }
        return e;
    }

    private Set<ResourceLocation> resolve(Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new HashSet<>(BUILT_IN.getOrDefault(this, Set.of()));
        if (!visiting.add(this)) return out;
        String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/"
                + location.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement v : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        String id = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                        if (id.startsWith("#")) {
                            out.addAll(create(registry, ResourceLocation.parse(id.substring(1))).resolve(visiting));
                        } else {
                            out.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("cannot read tag " + file, ex);
        }
        return out;
    }

    @Override
    public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
