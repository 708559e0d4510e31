// Stand-in for Minecraft's UndergroundPlacedFeatures (net.minecraft.class_6812), only the members this project calls.
package net.minecraft;

/** Keys of built-in placed features (the names are inferred from the list they are removed in). */
public final class class_6812 {
    public static final class_5321<class_6796> field_35984 = key("dripstone_cluster");
    public static final class_5321<class_6796> field_35985 = key("large_dripstone");
    public static final class_5321<class_6796> field_35989 = key("rooted_azalea_tree");
    public static final class_5321<class_6796> field_35991 = key("cave_vines");
    public static final class_5321<class_6796> field_35996 = key("amethyst_geode");

    private class_6812() {}

    private static class_5321<class_6796> key(String path) {
        return class_5321.method_29179(class_7924.PLACED_FEATURE, class_2960.method_60656(path));
    }
}
