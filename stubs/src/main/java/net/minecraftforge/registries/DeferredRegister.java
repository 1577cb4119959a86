// Stand-in for Forge's DeferredRegister (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Collects suppliers and creates their values into the registry when RegisterEvent fires on the mod bus. */
public final class DeferredRegister<T> {
    private record Entry<I>(RegistryObject<I> object, Supplier<? extends I> supplier) {
        void create(IForgeRegistry<? super I> registry) {
            I value = supplier.get();
            registry.register(object.getId(), value);
            object.value = value;
        }
    }

    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean attached;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /**
     * Unlike Forge, which throws on a duplicate name or on a call after RegisterEvent, this stub
     * accepts both.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        entries.add(new Entry<>(object, supplier));
        return object;
    }

    public void register(IEventBus modBus) {
        if (attached) {
            throw new IllegalStateException("DeferredRegister for " + modid + " is already on a bus");
        }
        attached = true;
        modBus.register(this);
    }

    @SubscribeEvent
    private void onRegister(RegisterEvent event) {
        // Forge creates entries only for the event's own registry, but this stub creates all of
        // them on each event.
        for (Entry<? extends T> e : entries) {
            e.create(registry);
        }
    }
}
