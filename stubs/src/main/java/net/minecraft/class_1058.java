// Stand-in for Minecraft's Sprite (net.minecraft.class_1058), only the members this project calls.
package net.minecraft;

/** A texture on the block atlas, by its id. */
public record class_1058(class_2960 id) {
}
