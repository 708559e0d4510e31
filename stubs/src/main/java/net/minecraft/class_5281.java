// Stand-in for Minecraft's StructureWorldAccess (net.minecraft.class_5281), only the members this project calls.
package net.minecraft;

/** A world the generator writes features into. */
public interface class_5281 extends class_1936 {
    /** getSeed */
    long method_8412();

    /** toServerWorld */
    class_3218 method_8410();
}
