// Stand-in for Brigadier's CommandSyntaxException (not served here): plain working version for the mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command error, with the input position it points at when it has one. */
public class CommandSyntaxException extends Exception {
    private static final int CONTEXT = 10;

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The text, then for example " at position 8: miririx <--[HERE]" (up to 10 characters before the position). */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int at = Math.min(cursor, input.length());
        int from = Math.max(0, at - CONTEXT);
        return text + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, at) + "<--[HERE]";
    }

    public int getCursor() {
        return cursor;
    }

    public CommandExceptionType getType() {
        return type;
    }
}
