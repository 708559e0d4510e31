// Stand-in for Minecraft's OrePlacedFeatures (net.minecraft.class_6816), only the members this project calls.
package net.minecraft;

/** Keys of built-in placed features (the names are inferred from the list they are removed in). */
public final class class_6816 {
    public static final class_5321<class_6796> field_36060 = key("ore_dirt");
    public static final class_5321<class_6796> field_36061 = key("ore_gravel");
    public static final class_5321<class_6796> field_36062 = key("ore_granite_upper");
    public static final class_5321<class_6796> field_36063 = key("ore_granite_lower");
    public static final class_5321<class_6796> field_36064 = key("ore_diorite_upper");
    public static final class_5321<class_6796> field_36065 = key("ore_diorite_lower");
    public static final class_5321<class_6796> field_36066 = key("ore_andesite_upper");
    public static final class_5321<class_6796> field_36067 = key("ore_andesite_lower");
    public static final class_5321<class_6796> field_36068 = key("ore_tuff");

    private class_6816() {}

    private static class_5321<class_6796> key(String path) {
        return class_5321.method_29179(class_7924.PLACED_FEATURE, class_2960.method_60656(path));
    }
}
