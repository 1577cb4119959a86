// Stand-in for Brigadier's CommandDispatcher (not served here): plain working version for the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A command tree and the parser that runs a line against it. */
public class CommandDispatcher<S> {
    /** How far one parse path got: the last node reached, its arguments, and an error if it stopped on one. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> args, int cursor, CommandSyntaxException error) {}

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command; one with the same name is merged into the existing tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the line token by token (a matching literal first, otherwise the argument children)
     * for the source, then runs the command of the node reached.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parse(root, reader, source, Map.of());
        if (parse.error() != null) {
            throw parse.error();
        }
        reader.setCursor(parse.cursor());
        if (reader.canRead()) {
            throw (parse.node() == root ? BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND
                    : BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        if (parse.node().getCommand() == null) {
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        }
        return parse.node().getCommand().run(new CommandContext<>(source, input, parse.args()));
    }

    /**
     * The best path below node from the cursor: the first one that reads the whole line without
     * error, else the one that got furthest (an error wins a tie, as it says more).
     */
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        Parse<S> best = new Parse<>(node, args, start, null);
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Parse<S> p;
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw BuiltInExceptions.DISPATCHER_EXPECTED_SEPARATOR.createWithContext(reader);
                }
                Map<String, Object> childArgs = new HashMap<>(args);
                if (child instanceof ArgumentCommandNode) {
                    childArgs.put(child.getName(), value);
                }
                if (reader.canRead()) {
                    reader.skip();
                    p = parse(child, reader, source, childArgs);
                } else {
                    p = new Parse<>(child, childArgs, reader.getCursor(), null);
                }
            } catch (CommandSyntaxException e) {
                p = new Parse<>(node, args, start, e);
            }
            if (p.error() == null && p.cursor() == reader.getString().length()) {
                return p;
            }
            if (p.cursor() > best.cursor() || p.cursor() == best.cursor() && best.error() == null) {
                best = p;
            }
        }
        return best;
    }

    /** The literal child named by the next word if there is one, else all argument children. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        if (!reader.canRead()) {
            return List.of();
        }
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode) {
            return List.of(literal);
        }
        return node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
