// Stand-in for Minecraft's Attribute (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric entity attribute with a default and a valid range. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    /** Clamps a computed value into the attribute's range. */
    public double sanitizeValue(double value) { return Math.max(min, Math.min(max, value)); }

    @Override
    public String toString() { return descriptionId; }
}
