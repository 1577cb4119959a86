// Stand-in for Brigadier's Suggestions (not served here): plain working version for the mod's calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** Completions offered for an argument. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
