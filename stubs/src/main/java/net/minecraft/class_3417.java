// Stand-in for Minecraft's SoundEvents (net.minecraft.class_3417), only the members this project calls.
package net.minecraft;

/** The sounds the project plays. */
public final class class_3417 {
    /** the creak a growing tree makes */
    public static final class_3414 field_14607 = new class_3414(class_2960.method_60656("block.wood.creak"));
    /** the ambient sound of leafy biomes */
    public static final class_6880<class_3414> field_35348 = class_6880.of(new class_3414(class_2960.method_60656("ambient.leaves")));

    private class_3417() {}
}
