// Stand-in for Minecraft's WriteView (net.minecraft.class_11372), only the members this project calls.
package net.minecraft;

import java.util.Map;

/** Writes the saved data of a block entity (a map of keys to values). */
public class class_11372 {
    private final Map<String, Object> data;

    public class_11372(Map<String, Object> data) {
        this.data = data;
    }

    /** putInt(key, value) */
    public void method_71465(String key, int value) {
        data.put(key, value);
    }

    /** putByteArray(key, value) */
    public void putByteArray(String key, byte[] value) {
        data.put(key, value.clone());
    }
}
