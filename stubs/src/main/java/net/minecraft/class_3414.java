// Stand-in for Minecraft's SoundEvent (net.minecraft.class_3414), only the members this project calls.
package net.minecraft;

/** A sound, by id. */
public record class_3414(class_2960 id) {
}
