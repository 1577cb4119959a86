// Stand-in for Forge's ForgeRegistries (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    /**
     * These registries start empty, unlike Forge's, which hold the vanilla entries.
     */
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>("block");
    public static final IForgeRegistry<Item> ITEMS = new Registry<>("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>("entity_type");

    private ForgeRegistries() {}

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final String name;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

        Registry(String name) {
            this.name = name;
        }

        @Override
        public synchronized void register(ResourceLocation key, V value) {
            if (byKey.containsKey(key) || byValue.containsKey(value)) {
                throw new IllegalStateException("Duplicate " + name + " registration: " + key);
            }
            byKey.put(key, value);
            byValue.put(value, key);
        }

        @Override
        public Set<ResourceLocation> getKeys() {
            return Collections.unmodifiableSet(byKey.keySet());
        }

        @Override
        public ResourceLocation getKey(V value) {
            return byValue.get(value);
        }

        @Override
        public V getValue(ResourceLocation key) {
            // A missing key gives null in this stub, unlike Forge, whose block, item and entity
            // type registries return their default value.
            return byKey.get(key);
        }

        @Override
        public boolean containsKey(ResourceLocation key) {
            return byKey.containsKey(key);
        }

        @Override
        public Collection<V> getValues() {
            return Collections.unmodifiableCollection(byKey.values());
        }
    }
}
