// Stand-in for Forge's ModConfig (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {}

    /** Which file a spec lives in: <modid>-common.toml or <modid>-client.toml (client side only). */
    public enum Type {
        COMMON, CLIENT
    }
}
