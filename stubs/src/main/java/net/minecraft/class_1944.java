// Stand-in for Minecraft's LightType (net.minecraft.class_1944), only the members this project calls.
package net.minecraft;

/** Sky light or block light. */
public enum class_1944 {
    /** SKY */
    field_9284,
    BLOCK
}
