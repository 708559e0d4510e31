// Stand-in for Minecraft's ReadView (net.minecraft.class_11368), only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.Optional;

/** Reads the saved data of a block entity (a map of keys to values). */
public class class_11368 {
    private final Map<String, Object> data;

    public class_11368(Map<String, Object> data) {
        this.data = data;
    }

    /** getInt(key, fallback) */
    public int method_71424(String key, int fallback) {
        return data.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    /** getOptionalByteArray(key) */
    public Optional<byte[]> getOptionalByteArray(String key) {
        return data.get(key) instanceof byte[] b ? Optional.of(b) : Optional.empty();
    }
}
