// Stand-in for Minecraft's WorldView (net.minecraft.class_4538), only the members this project calls.
package net.minecraft;

/** A readable world: blocks, light and biomes. */
public interface class_4538 extends class_1922 {
    /** isClient */
    boolean method_8608();

    /** getBiome */
    class_6880<class_1959> method_23753(class_2338 pos);

    /** getLightLevel(type, pos) */
    int method_8314(class_1944 type, class_2338 pos);

    /** getAmbientDarkness: how much the sky light is dimmed (0 at noon) */
    default int getAmbientDarkness() {
        return 0;
    }

    /** getBaseLightLevel(pos, ambientDarkness): the brighter of sky (dimmed) and block light */
    default int method_22335(class_2338 pos, int ambientDarkness) {
        return Math.max(method_8314(class_1944.field_9284, pos) - ambientDarkness, method_8314(class_1944.BLOCK, pos));
    }

    /** getLightLevel(pos) */
    default int method_22339(class_2338 pos) {
        return method_22335(pos, getAmbientDarkness());
    }

    /** getLightingProvider */
    default class_4538 method_22336() {
        return this;
    }

    /** isAir */
    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    /** isWater */
    default boolean method_22351(class_2338 pos) {
        return method_8316(pos).getFluid() instanceof class_3621;
    }
}
