/*
 * Defines thirty public static final class_5321<class_1959> constants. Each is built by
 * class_5321.method_29179 from class_7924.field_41236 and an identifier in the wrg_api namespace
 * whose path is spelled exactly like the field name. Eighteen unseparated entries come first,
 * followed by three blocks of four named for coast, sea and ocean, each ordered frozen, cold,
 * temperate, warm. All fields are built during static initialization of the class.
 */
package torveno.api.world.biomes;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import torveno.api.WRGApi;

public class WRGBiomeKeys {

    /**
     * The path string, not the Java field name, is what goes into the identifier. Renaming a field
     * leaves the key unchanged, while editing the string produces a different key.
     */
    public static final class_5321<class_1959> cold_mountain_top =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cold_mountain_top"));
    public static final class_5321<class_1959> temperate_mountain_top =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "temperate_mountain_top"));
    public static final class_5321<class_1959> warm_mountain_top =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "warm_mountain_top"));
    /**
     * These fields are not compile-time constants, so reading any one of them from another class
     * also triggers this class's static initialization, whether or not initialize() was called.
     */
    public static final class_5321<class_1959> ice =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "ice"));
    public static final class_5321<class_1959> polar_desert =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "polar_desert"));
    public static final class_5321<class_1959> tundra =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "tundra"));
    public static final class_5321<class_1959> coniferous_forest =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "coniferous_forest"));
    public static final class_5321<class_1959> cool_desert =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cool_desert"));
    public static final class_5321<class_1959> cool_shrubland =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cool_shrubland"));
    public static final class_5321<class_1959> mixed_forest =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "mixed_forest"));
    public static final class_5321<class_1959> steppe =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "steppe"));
    public static final class_5321<class_1959> hot_desert =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "hot_desert"));
    public static final class_5321<class_1959> hot_shrubland =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "hot_shrubland"));
    public static final class_5321<class_1959> chaparral =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "chaparral"));
    public static final class_5321<class_1959> deciduous_forest =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "deciduous_forest"));
    public static final class_5321<class_1959> tropical_forest =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "tropical_forest"));
    public static final class_5321<class_1959> tropical_seasonal_forest =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "tropical_seasonal_forest"));
    public static final class_5321<class_1959> savanna =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "savanna"));

    /**
     * The coast, sea and ocean blocks each use the same four prefixes in the same order, while the
     * eighteen keys above follow no such prefix scheme.
     */
    public static final class_5321<class_1959> frozen_coast =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "frozen_coast"));
    public static final class_5321<class_1959> cold_coast =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cold_coast"));
    public static final class_5321<class_1959> temperate_coast =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "temperate_coast"));
    public static final class_5321<class_1959> warm_coast =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "warm_coast"));

    /**
     * Every key in this class uses the same registry reference, field_41236, so keys differ only
     * by their path string.
     */
    public static final class_5321<class_1959> frozen_sea =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "frozen_sea"));
    public static final class_5321<class_1959> cold_sea =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cold_sea"));
    public static final class_5321<class_1959> temperate_sea =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "temperate_sea"));
    public static final class_5321<class_1959> warm_sea =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "warm_sea"));

    /**
     * A new key needs its own path string, because two fields built with the same path would carry
     * the same identifier.
     */
    public static final class_5321<class_1959> frozen_ocean =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "frozen_ocean"));
    public static final class_5321<class_1959> cold_ocean =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "cold_ocean"));
    public static final class_5321<class_1959> temperate_ocean =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "temperate_ocean"));
    public static final class_5321<class_1959> warm_ocean =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("wrg_api", "warm_ocean"));

    /**
     * Calling this static method forces the class to initialize, so every key above exists before
     * the log line is written. The method itself only logs through WRGApi.LOGGER.
     */
    public static void initialize() {
        WRGApi.LOGGER.info("Registering biome keys");
    }
}
