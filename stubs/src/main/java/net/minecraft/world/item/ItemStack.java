// Stand-in for Minecraft's ItemStack (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.item;

/** Only the empty stack exists here: players hold nothing. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    private ItemStack() {}
}
