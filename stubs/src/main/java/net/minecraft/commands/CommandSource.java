// Stand-in for Minecraft's CommandSource (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command's feedback goes. */
public interface CommandSource {
    void sendSystemMessage(Component message);
}
