// Stand-in for Minecraft's WaterFluid (net.minecraft.class_3621), only the members this project calls.
package net.minecraft;

/** Water. */
public class class_3621 extends class_3609 {
    public static final class_3621 INSTANCE = new class_3621();

    /** randomDisplayTick: water shows nothing by itself here */
    @Override
    protected void method_15776(class_1937 world, class_2338 pos, class_3610 state, class_5819 random) {
    }
}
