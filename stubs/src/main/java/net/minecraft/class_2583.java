// Stand-in for Minecraft's Style (net.minecraft.class_2583), only the members this project calls.
package net.minecraft;

/** Colour, bold and italic of a text. */
public record class_2583(Integer color, Boolean bold, Boolean italic) {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    /** withColor(rgb) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, italic);
    }

    /** withBold */
    public class_2583 method_10982(Boolean b) {
        return new class_2583(color, b, italic);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean i) {
        return new class_2583(color, bold, i);
    }
}
