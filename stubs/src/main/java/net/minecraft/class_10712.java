// Stand-in for Minecraft's TooltipDisplayComponent (net.minecraft.class_10712), only the members this project calls.
package net.minecraft;

/** Which parts of an item's tooltip are shown. */
public final class class_10712 {
    public static final class_10712 DEFAULT = new class_10712();
}
