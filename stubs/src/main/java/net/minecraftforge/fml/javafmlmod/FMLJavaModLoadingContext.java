// Stand-in for Forge's FMLJavaModLoadingContext (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.fml.javafmlmod;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/** Handed to the mod's constructor: its own mod bus and the config specs it registers. */
public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus = new EventBus();
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (configs.putIfAbsent(type, spec) != null) {
            throw new IllegalStateException("A " + type + " config is already registered");
        }
    }

    /** The registered specs by type (read by ModLoader to load the files). */
    public Map<ModConfig.Type, ForgeConfigSpec> getConfigs() {
        return Collections.unmodifiableMap(configs);
    }
}
