// Stand-in for Minecraft's ShapeContext (net.minecraft.class_3726), only the members this project calls.
package net.minecraft;

/** Who asks for a shape (an entity or nobody). */
public interface class_3726 {
    /** absent: no entity */
    static class_3726 absent() {
        return new class_3726() {};
    }
}
