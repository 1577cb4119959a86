// Stand-in for Brigadier's CommandContext (not served here): plain working version for the mod's calls.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source, the input line and the parsed arguments of one command run. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    /** The parsed value of the named argument; a missing name or another type throws IllegalArgumentException. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No argument '" + name + "' on this command (has " + arguments.keySet() + ")");
        }
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getName()
                    + ", not a " + type.getName());
        }
        return type.cast(value);
    }
}
