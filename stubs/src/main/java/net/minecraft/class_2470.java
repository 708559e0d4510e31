// Stand-in for Minecraft's BlockRotation (net.minecraft.class_2470), only the members this project calls.
package net.minecraft;

/** A quarter-turn rotation about the y axis. */
public enum class_2470 {
    /** NONE */
    field_11465,
    /** CLOCKWISE_90 */
    field_11467,
    /** CLOCKWISE_180 */
    field_11463,
    /** COUNTERCLOCKWISE_90 */
    field_11464;

    /** rotates a horizontal offset (x, z) */
    public int[] rotate(int x, int z) {
        return switch (this) {
            case field_11465 -> new int[] {x, z};
            case field_11467 -> new int[] {-z, x};
            case field_11463 -> new int[] {-x, -z};
            case field_11464 -> new int[] {z, -x};
        };
    }
}
