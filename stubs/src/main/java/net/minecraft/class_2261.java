// Stand-in for Minecraft's PlantBlock (net.minecraft.class_2261), only the members this project calls.
package net.minecraft;

/** A plant that stands on a block below it. */
public class class_2261 extends class_2248 {
    public class_2261(class_4970.class_2251 settings) {
        super(settings);
    }
}
