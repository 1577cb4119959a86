// Stand-in for Minecraft's Bootstrap (the host is not served here): registers the vanilla content.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {}

    /** Initialises Blocks and EntityType, whose static fields register their entries. */
    public static void bootStrap() {
        init(Blocks.class);
        init(EntityType.class);
    }

    private static void init(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
