// Stand-in for Minecraft's Fertilizable (net.minecraft.class_2256), only the members this project calls.
package net.minecraft;

/** A block that bone meal makes grow. */
public interface class_2256 {
    /** isFertilizable(world, pos, state) */
    boolean method_9651(class_4538 world, class_2338 pos, class_2680 state);

    /** canGrow(world, random, pos, state) */
    boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state);

    /** grow(world, random, pos, state) */
    void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state);
}
