// Stand-in for Minecraft's StringIdentifiable (net.minecraft.class_3542), only the members this project calls.
package net.minecraft;

/** A value with a lower-case name, used for enum property values. */
public interface class_3542 {
    /** asString */
    String method_15434();
}
