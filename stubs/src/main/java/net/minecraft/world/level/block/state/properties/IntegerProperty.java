// Stand-in for Minecraft's IntegerProperty (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.block.state.properties;

/** A named block-state property with values min..max. */
public final class IntegerProperty {
    private final String name;
    private final int min, max;

    private IntegerProperty(String name, int min, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    public String getName() { return name; }

    public boolean isValid(int value) { return value >= min && value <= max; }

    @Override
    public String toString() { return name + "[" + min + ".." + max + "]"; }
}
