// Stand-in for Minecraft's Attributes (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** The attributes the mod and the host read. */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = make("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = make("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = make("generic.attack_damage", 2.0, 0.0, 2048.0);

    private Attributes() {}

    private static Holder<Attribute> make(String id, double def, double min, double max) {
        return Holder.direct(new Attribute("attribute.name." + id, def, min, max));
    }
}
