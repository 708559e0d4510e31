// Stand-in for Minecraft's NbtCompound (net.minecraft.class_2487), only the members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** A map of named values. */
public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** contains(key) */
    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** getString(key) */
    public Optional<String> method_10558(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    /** putString(key, value) */
    public void putString(String key, String value) {
        values.put(key, value);
    }
}
