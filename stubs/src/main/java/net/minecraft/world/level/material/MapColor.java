// Stand-in for Minecraft's MapColor (the host is not served here): the map colours the mod names.
package net.minecraft.world.level.material;

/** A block's colour on maps, as RGB. */
public final class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
    public static final MapColor GOLD = new MapColor(0xFAEE4D);

    private final int col;

    private MapColor(int col) { this.col = col; }

    @Override
    public String toString() { return String.format("MapColor#%06X", col); }
}
