// Stand-in for Minecraft's Hand (net.minecraft.class_1268), only the members this project calls.
package net.minecraft;

/** The hand an item is used with. */
public enum class_1268 {
    MAIN_HAND,
    OFF_HAND
}
