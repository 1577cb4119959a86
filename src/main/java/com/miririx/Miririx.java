/*
 * Forge entry point for the miririx mod. Its constructor registers the block registry on the mod
 * event bus, sets up networking, and registers the common and client config specs from
 * MiririxConfig.
 */
package com.miririx;

import com.mojang.logging.LogUtils;
import com.miririx.network.MiririxNetwork;
import com.miririx.registry.MiririxBlocks;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("miririx")
public final class Miririx {
    public static final String MODID = "miririx";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Dev-QA enhancements (/miririx debug, virtual observers), enabled by the
     * runtime flag -Dmiririx.devQA=true.
     */
    public static final boolean DEV_QA = Boolean.getBoolean("miririx.devQA");

    public Miririx(FMLJavaModLoadingContext context) {
        MiririxBlocks.BLOCKS.register(context.getModEventBus());
        MiririxNetwork.register();
        context.registerConfig(ModConfig.Type.COMMON, MiririxConfig.COMMON_SPEC);
        context.registerConfig(ModConfig.Type.CLIENT, MiririxConfig.CLIENT_SPEC);

        // DEV_QA is read once, when the class loads, from a JVM system property;
        // Boolean.getBoolean is true only for the text true, ignoring case.
        if (DEV_QA) {
            LOGGER.info("[miririx] devQA is on: /miririx debug and virtual observers are available");
        }
    }
}
