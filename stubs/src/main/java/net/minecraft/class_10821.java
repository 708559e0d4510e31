// Stand-in for Minecraft's model rotation steps (net.minecraft.class_10821; meaning inferred from the leaf variants it turns), only the members this project calls.
package net.minecraft;

/** A rotation of a model about one axis in quarter turns. */
public enum class_10821 {
    /** R0 */
    field_57029(0),
    /** R90 */
    field_57030(90),
    /** R180 */
    field_57031(180),
    /** R270 */
    field_57032(270);

    private final int degrees;

    class_10821(int degrees) {
        this.degrees = degrees;
    }

    public int degrees() {
        return degrees;
    }

    /** The step for a multiple of 90 degrees. */
    public static class_10821 of(int degrees) {
        for (class_10821 r : values()) if (r.degrees == Math.floorMod(degrees, 360)) return r;
        throw new IllegalArgumentException("Not a quarter turn: " + degrees);
    }

    /** This turn followed by another. */
    public class_10821 add(class_10821 other) {
        return of(degrees + other.degrees);
    }
}
