// Stand-in for brigadier's Suggestions (com.mojang.brigadier.suggestion.Suggestions), only the members this project calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** Completions for the word being typed, which starts at start. */
public record Suggestions(int start, List<String> list) {
    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
