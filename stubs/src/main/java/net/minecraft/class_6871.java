// Stand-in for Minecraft's ConcentricRingsStructurePlacement (net.minecraft.class_6871), only the members this project calls.
package net.minecraft;

/** Starts on rings around the world origin. */
public class class_6871 extends class_6874 {
    private final int distance;
    private final int spread;
    private final int count;

    public class_6871(int distance, int spread, int count) {
        this.distance = distance;
        this.spread = spread;
        this.count = count;
    }

    public int distance() {
        return distance;
    }

    public int spread() {
        return spread;
    }

    public int count() {
        return count;
    }
}
