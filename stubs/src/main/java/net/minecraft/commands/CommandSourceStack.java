// Stand-in for Minecraft's CommandSourceStack (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands;


import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, and with which permission level; feedback goes to the output. */
public class CommandSourceStack {
    private final CommandSource output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    @Nullable private final Entity entity;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource output, Vec3 position, ServerLevel level, int permission,
                              @Nullable Entity entity, MinecraftServer server) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.entity = entity;
        this.server = server;
    }

    public boolean hasPermission(int level) { return permission >= level; }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    public Vec3 getPosition() { return position; }

    /** The same source, in another level. */
    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(output, position, level, permission, entity, server);
    }

    @Nullable public Entity getEntity() { return entity; }

    /** The player running the command, or null (the console has none). */
    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        output.sendSystemMessage(message);
    }
}
