// Stand-in for Minecraft's PushReaction (the host is not served here): what a piston does to a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY
}
