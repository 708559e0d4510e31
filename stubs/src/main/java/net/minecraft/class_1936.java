// Stand-in for Minecraft's WorldAccess (net.minecraft.class_1936), only the members this project calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** A world that can be changed. Flags: 1 notifies neighbours, 2 sends to clients, 16 skips shape updates. */
public interface class_1936 extends class_4538, class_10225 {
    /** setBlockState(pos, state, flags) */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** removeBlock(pos, move) */
    default boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, method_8316(pos).method_15769() ? class_2246.field_10124.method_9564() : class_2246.field_10382.method_9564(), 3);
    }

    /** breakBlock(pos, drop): with drop, the block's loot drops while it still stands */
    default boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) class_2248.dropStacks(state, this, pos);
        return method_8650(pos, false);
    }

    /** getRandom */
    class_5819 method_8409();

    /** getServer */
    MinecraftServer method_8503();

    /** playSound(except, pos, sound, category, volume, pitch) */
    default void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /** addParticle(effect, x, y, z, vx, vy, vz) */
    default void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
    }
}
