// Stand-in for Minecraft's TooltipType (net.minecraft.class_1836), only the members this project calls.
package net.minecraft;

/** Basic or advanced tooltips. */
public enum class_1836 {
    BASIC,
    ADVANCED
}
