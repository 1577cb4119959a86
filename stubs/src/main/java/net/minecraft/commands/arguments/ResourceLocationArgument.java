// Stand-in for Minecraft's ResourceLocationArgument (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A namespaced id argument; "stone" means minecraft:stone. */
public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    /**
     * The message is a literal here, unlike Minecraft, which builds it as a translatable component
     * (argument.id.invalid) whose English text reads the same.
     */
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(Component.literal("Invalid ID"));

    public static ResourceLocationArgument id() { return new ResourceLocationArgument(); }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && allowed(reader.peek())) reader.skip();
        try {
            return ResourceLocation.parse(reader.getString().substring(start, reader.getCursor()));
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
    }

    private static boolean allowed(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }
}
