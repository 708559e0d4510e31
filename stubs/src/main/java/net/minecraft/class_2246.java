// Stand-in for Minecraft's Blocks (net.minecraft.class_2246), only the members this project calls.
package net.minecraft;

/**
 * The built-in blocks the project places or tests for, registered under "minecraft:" ids. The
 * readable names are inferred from how the project uses each one.
 */
public final class class_2246 {
    /** air */
    public static final class_2248 field_10124 = register("air", new class_2189(class_4970.class_2251.create()));
    /** cave air: what an empty (air) stratum is filled with */
    public static final class_2248 field_10543 = register("cave_air", new class_2189(class_4970.class_2251.create()));
    /** stone: the base fill of every column */
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.create().strength(1.5F, 6.0F)));
    /** dirt */
    public static final class_2248 field_10566 = register("dirt", new class_2248(class_4970.class_2251.create().strength(0.5F)));
    /** grass block: dirt once overgrown */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(class_4970.class_2251.create().strength(0.6F).ticksRandomly()));
    /** sand */
    public static final class_2248 SAND = register("sand", new class_2248(class_4970.class_2251.create().strength(0.5F)));
    /** farmland */
    public static final class_2248 field_10362 = register("farmland", new class_2344(class_4970.class_2251.create().strength(0.6F).ticksRandomly()));
    /** water */
    public static final class_2248 field_10382 = register("water", new class_2404(class_3621.INSTANCE, class_4970.class_2251.create().strength(100.0F)));
    /** snow (layers) */
    public static final class_2248 field_10477 = register("snow", new class_2488(class_4970.class_2251.create().strength(0.1F)));
    /** snow block */
    public static final class_2248 field_10491 = register("snow_block", new class_2248(class_4970.class_2251.create().strength(0.2F)));
    /** the block a tree render marks each graph node with */
    public static final class_2248 field_10171 = register("node_marker", new class_2248(class_4970.class_2251.create()));
    /** the debug overlay bands, from mask >= 1 down to the lowest band */
    public static final class_2248 field_10060 = register("overlay_band_5", new class_2248(class_4970.class_2251.create()));
    public static final class_2248 field_10272 = register("overlay_band_4", new class_2248(class_4970.class_2251.create()));
    public static final class_2248 field_10049 = register("overlay_band_3", new class_2248(class_4970.class_2251.create()));
    public static final class_2248 field_10073 = register("overlay_band_2", new class_2248(class_4970.class_2251.create()));
    public static final class_2248 field_10033 = register("overlay_band_1", new class_2248(class_4970.class_2251.create()));
    public static final class_2248 field_10087 = register("overlay_band_0", new class_2248(class_4970.class_2251.create()));
    /** bedrock: the floor at the bottom of each column */
    public static final class_2248 field_9987 = register("bedrock", new class_2248(class_4970.class_2251.create().strength(-1.0F, 3600000.0F)));

    static {
        class_3481.field_29822.add(field_10566, field_10219);
        class_3481.field_15466.add(SAND);
    }

    private class_2246() {}

    /** Loads this class, which registers the blocks above. */
    static void bootstrap() {
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), block);
    }
}
