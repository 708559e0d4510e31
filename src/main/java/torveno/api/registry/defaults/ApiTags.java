package torveno.api.registry.defaults;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import torveno.api.WRGApi;

/**
 * The block tags of the mod. Soil is every block plants and trees root in and draw water from;
 * clay, sand, loam and peat sort soil by the growth rate a plant has on it.
 */
public class ApiTags {
    public static final class_6862<class_2248> soil = of("soil");
    public static final class_6862<class_2248> clay = of("clay");
    public static final class_6862<class_2248> sand = of("sand");
    public static final class_6862<class_2248> loam = of("loam");
    public static final class_6862<class_2248> peat = of("peat");

    private static class_6862<class_2248> of(String name) {
        return class_6862.of(class_7924.BLOCK, class_2960.method_60655(WRGApi.modid, name));
    }
}
