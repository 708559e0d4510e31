// Stand-in for Minecraft's HeightLimitView (net.minecraft.class_5539), only the members this project calls.
package net.minecraft;

/** The vertical range of a world or chunk, in blocks and 16-high sections. */
public interface class_5539 {
    /** getBottomY */
    int method_31607();

    /** getHeight: the number of block rows */
    int getHeight();

    /** getTopYInclusive */
    default int method_31600() {
        return method_31607() + getHeight() - 1;
    }

    /** countVerticalSections */
    default int countVerticalSections() {
        return (getHeight() + 15) >> 4;
    }

    /** getSectionIndex(y) */
    default int method_31602(int y) {
        return (y >> 4) - (method_31607() >> 4);
    }

    /** isOutOfHeightLimit(y) */
    default boolean isOutOfHeightLimit(int y) {
        return y < method_31607() || y > method_31600();
    }
}
