// Stand-in for Minecraft's DimensionDataStorage (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name, stored as {@code <dataDir>/<name>.dat} ({"data": ...}, gzip'd NBT). */
public class DimensionDataStorage {
    private final Path dataDir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    /** The loaded instance; else the one saved on disk; else a fresh one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dataDir.resolve(name + ".dat");
            try {
                data = Files.exists(file)
                        ? factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries)
                        : factory.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty entry and marks it clean. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                NbtIo.writeCompressed(root, dataDir.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot write " + name, e);
            }
            data.setDirty(false);
        });
    }
}
