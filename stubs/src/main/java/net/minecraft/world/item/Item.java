// Stand-in for Minecraft's Item (the host is not served here): only the value type of ForgeRegistries.ITEMS.
package net.minecraft.world.item;

/** No items are made here, so the ITEMS registry stays empty. */
public class Item {
}
