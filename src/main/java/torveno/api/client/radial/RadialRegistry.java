/*
 * Global static lookup from string keys to radial stacks.
 */
package torveno.api.client.radial;

import java.util.HashMap;

import torveno.api.client.radial.stack.RadialStack;

public class RadialRegistry {
    private static final HashMap<String, RadialStack> stacks = new HashMap<>();

    public static void register(String key, RadialStack stack) {
        // Registering an existing key replaces the earlier stack.
        stacks.put(key, stack);
    }

    public static RadialStack get(String key) {
        // Returns null both for unknown keys and for keys registered with a null stack.
        if (contains(key)) {
            return stacks.get(key);
        }
        return null;
    }

    public static boolean contains(String key) {
        return stacks.containsKey(key);
    }
}
