// Stand-in for Brigadier's RootCommandNode (not served here): plain working version for the mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

/** The nameless top of a tree; only its children are parsed. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, s -> true);
    }

    @Override
    public Object parse(StringReader reader) {
        throw new UnsupportedOperationException("The root node has no text of its own");
    }
}
