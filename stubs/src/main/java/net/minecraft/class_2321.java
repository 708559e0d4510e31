// Stand-in for Minecraft's SuggestionProviders (net.minecraft.class_2321), only the members this project calls.
package net.minecraft;

import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Suggestion providers known by id, so clients can ask the server for them. */
public final class class_2321 {
    private static final Map<class_2960, SuggestionProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    private class_2321() {}

    /** register(id, provider): keeps the provider under the id and returns it */
    public static <S extends class_2172> SuggestionProvider<S> method_10022(class_2960 id, SuggestionProvider<class_2172> provider) {
        if (PROVIDERS.putIfAbsent(id, provider) != null) throw new IllegalArgumentException("A command suggestion provider is already registered with the name " + id);
        @SuppressWarnings("unchecked")
        SuggestionProvider<S> typed = (SuggestionProvider<S>) (SuggestionProvider<?>) provider;
        return typed;
    }

    public static SuggestionProvider<?> get(class_2960 id) {
        return PROVIDERS.get(id);
    }
}
