// Stand-in for Minecraft's Properties (net.minecraft.class_2741), only the members this project calls.
package net.minecraft;

/** The shared block-state properties. */
public final class class_2741 {
    /** HORIZONTAL_FACING */
    public static final class_2754<class_2350> field_12481 = class_2754.of("facing", class_2350.class, d -> d.method_10166().isHorizontal());
    /** FACING */
    public static final class_2754<class_2350> field_12525 = class_2754.of("facing", class_2350.class);
    /** DOUBLE_BLOCK_HALF */
    public static final class_2754<class_2756> field_12533 = class_2754.of("half", class_2756.class);
    /** WATERLOGGED */
    public static final class_2746 field_12508 = class_2746.of("waterlogged");
    /** PERSISTENT */
    public static final class_2746 field_12514 = class_2746.of("persistent");
    /** FALLING */
    public static final class_2746 FALLING = class_2746.of("falling");
    /** UP, DOWN, NORTH, EAST, SOUTH, WEST */
    public static final class_2746 field_12519 = class_2746.of("up");
    public static final class_2746 field_12546 = class_2746.of("down");
    public static final class_2746 field_12489 = class_2746.of("north");
    public static final class_2746 field_12487 = class_2746.of("east");
    public static final class_2746 field_12540 = class_2746.of("south");
    public static final class_2746 field_12527 = class_2746.of("west");
    /** AGE_3 */
    public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3);
    /** AGE_7 */
    public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7);
    /** MOISTURE (0..7) */
    public static final class_2758 MOISTURE = class_2758.method_11867("moisture", 0, 7);
    /** LAYERS (1..8) */
    public static final class_2758 LAYERS = class_2758.method_11867("layers", 1, 8);
    /** FLOWER_AMOUNT (1..4) */
    public static final class_2758 field_42835 = class_2758.method_11867("flower_amount", 1, 4);

    private class_2741() {}
}
