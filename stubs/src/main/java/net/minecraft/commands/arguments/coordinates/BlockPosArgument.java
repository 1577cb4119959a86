// Stand-in for Minecraft's BlockPosArgument (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** A block position argument: whole numbers or ~ parts. */
public class BlockPosArgument implements ArgumentType<WorldCoordinates> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    @Override
    public WorldCoordinates parse(StringReader reader) throws CommandSyntaxException {
        return WorldCoordinates.parse(reader, true, false);
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, WorldCoordinates.class).getBlockPos(context.getSource());
    }
}
