// Stand-in for Minecraft's block render layer (net.minecraft.class_11515), only the members this project calls.
package net.minecraft;

/** How a block's faces are drawn. */
public enum class_11515 {
    /** Faces with see-through parts (leaves, plants), drawn without blending. */
    field_60925
}
