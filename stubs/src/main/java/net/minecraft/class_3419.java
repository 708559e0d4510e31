// Stand-in for Minecraft's SoundCategory (net.minecraft.class_3419), only the members this project calls.
package net.minecraft;

/** The volume slider a sound belongs to. */
public enum class_3419 {
    /** BLOCKS */
    field_15245,
    /** AMBIENT */
    field_15256
}
