// Stand-in for Minecraft's MovementType (net.minecraft.class_1313), only the members this project calls.
package net.minecraft;

/** What moves an entity. */
public enum class_1313 {
    /** SELF */
    field_6308,
    PLAYER,
    PISTON
}
