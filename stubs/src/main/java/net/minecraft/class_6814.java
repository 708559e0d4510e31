// Stand-in for Minecraft's MiscPlacedFeatures (net.minecraft.class_6814), only the members this project calls.
package net.minecraft;

/** Keys of built-in placed features (the names are inferred from the list they are removed in). */
public final class class_6814 {
    public static final class_5321<class_6796> field_36007 = key("lake_lava_underground");
    public static final class_5321<class_6796> field_36008 = key("lake_lava_surface");
    public static final class_5321<class_6796> field_36015 = key("spring_lava");
    public static final class_5321<class_6796> field_36017 = key("spring_water");

    private class_6814() {}

    private static class_5321<class_6796> key(String path) {
        return class_5321.method_29179(class_7924.PLACED_FEATURE, class_2960.method_60656(path));
    }
}
