// Stand-in for Minecraft's EntityArgument (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Targets by player name or selector: @a @p @e @n @s, optionally with [type=zombie] (or
 * minecraft:zombie) and [limit=N].
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND =
            new SimpleCommandExceptionType(Component.literal("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(Component.literal("No player was found"));

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() { return new EntityArgument(true, false); }

    public static EntityArgument entities() { return new EntityArgument(false, false); }

    public static EntityArgument player() { return new EntityArgument(true, true); }

    public static EntityArgument players() { return new EntityArgument(false, true); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = reader.canRead() && reader.peek() == '@' ? parseSelector(reader) : parseName(reader);
        if (single && selector.getMaxResults() > 1) {
            reader.setCursor(start);
            throw fail("Only one " + (playersOnly ? "player" : "entity")
                    + " is allowed, but the provided selector allows more than one", reader);
        }
        if (playersOnly && selector.includesEntities() && !selector.isSelfSelector()) {
            reader.setCursor(start);
            throw fail("Only players may be affected by this command, but the provided selector includes entities", reader);
        }
        return selector;
    }

    private static EntitySelector parseName(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw fail("Invalid name or UUID", reader);
        return new EntitySelector(name, ' ', null, 1);
    }

    private static EntitySelector parseSelector(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        reader.skip();
        char kind = reader.canRead() ? reader.read() : ' ';
        // Only @a, @p, @e, @s and @n are known here; Minecraft also accepts @r, a random player,
        // which this stub rejects as an unknown selector type.
        if ("apesn".indexOf(kind) < 0) {
            reader.setCursor(start);
            throw fail("Unknown selector type '@" + (kind == ' ' ? "" : kind) + "'", reader);
        }
        ResourceLocation type = null;
        int limit = kind == 'p' || kind == 's' || kind == 'n' ? 1 : Integer.MAX_VALUE;
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                int at = reader.getCursor();
                String key = reader.readUnquotedString();
                reader.skipWhitespace();
                if (!reader.canRead() || reader.read() != '=') throw fail("Expected value for option '" + key + "'", reader);
                reader.skipWhitespace();
                if (key.equals("type")) {
                    int from = reader.getCursor();
                    // Only a plain id is read after type=; Minecraft also takes a negated type
                    // such as type=!zombie and an entity type tag after #, which this stub has no
                    // branch for.
                    type = ResourceLocationArgument.id().parse(reader);
                    if (!ForgeRegistries.ENTITY_TYPES.containsKey(type)) {
                        reader.setCursor(from);
                        throw fail("Invalid or unknown entity type '" + type + "'", reader);
                    }
                } else if (key.equals("limit")) {
                    limit = reader.readInt();
                    if (limit < 1) throw fail("Limit must be at least 1", reader);
                } else {
                    reader.setCursor(at);
                    throw fail("Unknown option '" + key + "'", reader);
                }
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                    reader.skipWhitespace();
                }
            }
            if (!reader.canRead()) throw fail("Expected end of options", reader);
            reader.skip();
        }
        return new EntitySelector(null, kind, type, limit);
    }

    private static CommandSyntaxException fail(String message, StringReader reader) {
        return new SimpleCommandExceptionType(Component.literal(message)).createWithContext(reader);
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    /** The matching entities; an error when there are none. */
    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    /** The matching players; an error when there are none. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }
}
