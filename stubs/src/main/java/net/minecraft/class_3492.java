// Stand-in for Minecraft's StructurePlacementData (net.minecraft.class_3492), only the members this project calls.
package net.minecraft;

/** How a template is placed: its rotation and mirror. */
public class class_3492 {
    private class_2470 rotation = class_2470.field_11465;
    private class_2415 mirror = class_2415.field_11302;

    /** setRotation */
    public class_3492 method_15123(class_2470 rotation) {
        this.rotation = rotation;
        return this;
    }

    /** setMirror */
    public class_3492 method_15125(class_2415 mirror) {
        this.mirror = mirror;
        return this;
    }

    public class_2470 getRotation() {
        return rotation;
    }

    public class_2415 getMirror() {
        return mirror;
    }

    /** The world position of a template-relative position placed at origin. */
    public class_2338 transform(class_2338 relative, class_2338 origin) {
        int[] m = mirror.mirror(relative.method_10263(), relative.method_10260());
        int[] r = rotation.rotate(m[0], m[1]);
        return new class_2338(origin.method_10263() + r[0], origin.method_10264() + relative.method_10264(), origin.method_10260() + r[1]);
    }
}
