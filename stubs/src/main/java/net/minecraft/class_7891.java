// Stand-in for Minecraft's Registerable (net.minecraft.class_7891), only the members this project calls.
package net.minecraft;

/** Where data-driven entries (biomes, features) are registered while a registry is built. */
public interface class_7891<T> {
    /** register(key, value) */
    class_6880.Reference<T> register(class_5321<T> key, T value);
}
