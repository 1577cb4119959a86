// Stand-in for Brigadier's built-in errors (not served here): the reader, argument and dispatcher errors used by the stand-in.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public final class BuiltInExceptions {
    public static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType READER_INVALID_INT = dynamic("Invalid integer '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = simple("Expected double");
    public static final DynamicCommandExceptionType READER_INVALID_DOUBLE = dynamic("Invalid double '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_BOOL = simple("Expected bool");
    public static final DynamicCommandExceptionType READER_INVALID_BOOL =
            dynamic("Invalid bool, expected true or false but found '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    /**
     * The message puts a backslash before the character, as in '\q'; Brigadier's own message shows
     * the character alone, as in 'q'.
     */
    public static final DynamicCommandExceptionType READER_INVALID_ESCAPE =
            dynamic("Invalid escape sequence '\\%s' in quoted string");
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW =
            new Dynamic2CommandExceptionType((min, found) -> text("Integer must not be less than " + min + ", found " + found));
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH =
            new Dynamic2CommandExceptionType((max, found) -> text("Integer must not be more than " + max + ", found " + found));
    /**
     * Brigadier's own text for this error is "Unknown command"; this stub uses a different
     * wording.
     */
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_SEPARATOR =
            simple("Expected whitespace to end one argument, but found trailing data");

    private BuiltInExceptions() {}

    private static Message text(String text) {
        return () -> text;
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(text(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(arg -> text(String.format(format, arg)));
    }
}
