// Stand-in for Minecraft's BlockView (net.minecraft.class_1922), only the members this project calls.
package net.minecraft;

/** Read access to block states by position. */
public interface class_1922 extends class_5539 {
    /** getBlockState */
    class_2680 method_8320(class_2338 pos);

    /** getBlockEntity */
    class_2586 method_8321(class_2338 pos);

    /** getFluidState */
    default class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }
}
