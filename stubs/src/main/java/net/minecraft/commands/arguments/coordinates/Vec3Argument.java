// Stand-in for Minecraft's Vec3Argument (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** A position argument: numbers or ~ parts; whole x and z mean the block centre. */
public class Vec3Argument implements ArgumentType<WorldCoordinates> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }

    @Override
    public WorldCoordinates parse(StringReader reader) throws CommandSyntaxException {
        return WorldCoordinates.parse(reader, false, true);
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, WorldCoordinates.class).getPosition(context.getSource());
    }
}
