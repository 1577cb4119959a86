// Stand-in for Minecraft's AttributeModifier (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute, identified by id. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    /** How the amount is applied; see AttributeInstance.getValue. */
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
