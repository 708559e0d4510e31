// Stand-in for Minecraft's BlockMirror (net.minecraft.class_2415), only the members this project calls.
package net.minecraft;

/** A mirror across the x or z axis, or none. */
public enum class_2415 {
    /** NONE */
    field_11302,
    LEFT_RIGHT,
    FRONT_BACK;

    /** mirrors a horizontal offset (x, z) */
    public int[] mirror(int x, int z) {
        return switch (this) {
            case field_11302 -> new int[] {x, z};
            case LEFT_RIGHT -> new int[] {x, -z};
            case FRONT_BACK -> new int[] {-x, z};
        };
    }
}
