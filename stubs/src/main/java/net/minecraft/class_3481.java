// Stand-in for Minecraft's BlockTags (net.minecraft.class_3481), only the members this project calls.
package net.minecraft;

/** The block tags the project tests for. */
public final class class_3481 {
    /** DIRT: soils a plant grows on */
    public static final class_6862<class_2248> field_29822 = of("dirt");
    /** SAND */
    public static final class_6862<class_2248> field_15466 = of("sand");
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = of("leaves");
    /** LOGS */
    public static final class_6862<class_2248> field_15475 = of("logs");

    private class_3481() {}

    private static class_6862<class_2248> of(String path) {
        return class_6862.of(class_7924.BLOCK, class_2960.method_60656(path));
    }
}
