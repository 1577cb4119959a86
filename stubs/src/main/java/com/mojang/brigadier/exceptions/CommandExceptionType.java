// Stand-in for Brigadier's CommandExceptionType (not served here): plain working version for the mod's calls.
package com.mojang.brigadier.exceptions;

/** The kind of a command error. */
public interface CommandExceptionType {
}
