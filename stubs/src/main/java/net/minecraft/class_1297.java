// Stand-in for Minecraft's Entity (net.minecraft.class_1297), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Something that moves in a world. */
public class class_1297 {
    protected class_1937 world;
    protected double x;
    protected double y;
    protected double z;
    protected class_243 velocity = class_243.ZERO;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 getWorld() {
        return world;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 getBlockPos() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * tick: touches the blocks its box (a player's, 0.6 wide and 1.8 high, around its feet) is in, as
     * the game's entity does: their collision hooks run, and the fluids there push it by 0.014 of
     * their mean push; then it moves by its velocity, which drags down to 0.8 a tick.
     */
    public void tick() {
        List<class_2338> touched = new ArrayList<>();
        for (class_2338 pos : class_2338.method_10097(class_2338.method_49638(new class_243(x - 0.3, y, z - 0.3)), class_2338.method_49638(new class_243(x + 0.3, y + 1.8, z + 0.3)))) touched.add(pos.toImmutable());
        class_243 push = class_243.ZERO;
        int fluids = 0;
        for (class_2338 pos : touched) {
            class_2680 state = world.method_8320(pos);
            state.onEntityCollision(world, pos, this, new class_10774() {});
            class_3610 fluid = state.method_26227();
            if (fluid.method_15769()) continue;
            class_243 p = fluid.getVelocity(world, pos);
            push = push.method_1031(p.x, p.y, p.z);
            fluids++;
        }
        if (fluids > 0) velocity = velocity.method_1031(push.x * 0.014 / fluids, push.y * 0.014 / fluids, push.z * 0.014 / fluids);
        method_5784(class_1313.field_6308, velocity);
        velocity = velocity.method_1021(0.8);
    }

    /** move(type, movement): moves by the vector (no collision here) */
    public void method_5784(class_1313 type, class_243 movement) {
        setPosition(x + movement.x, y + movement.y, z + movement.z);
    }

    /** playSound(sound, volume, pitch) */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
}
