// Stand-in for Minecraft's Entity (net.minecraft.class_1297), only the members this project calls.
package net.minecraft;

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

    /** move(type, movement): moves by the vector (no collision here) */
    public void method_5784(class_1313 type, class_243 movement) {
        setPosition(x + movement.x, y + movement.y, z + movement.z);
    }

    /** playSound(sound, volume, pitch) */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
}
