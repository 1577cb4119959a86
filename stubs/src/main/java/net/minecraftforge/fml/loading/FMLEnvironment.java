// Stand-in for Forge's FMLEnvironment (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The running side; the launcher sets it before ModLoader.load. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
