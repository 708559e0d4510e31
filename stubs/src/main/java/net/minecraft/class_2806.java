// Stand-in for Minecraft's ChunkStatus (net.minecraft.class_2806), only the members this project calls.
package net.minecraft;

/** How far a chunk is generated. */
public final class class_2806 {
    /** terrain (biomes, noise, surface) written */
    public static final class_2806 NOISE = new class_2806("noise", 1);
    /** FULL: features written, ready to play in */
    public static final class_2806 field_12803 = new class_2806("full", 2);

    private final String name;
    final int stage;

    private class_2806(String name, int stage) {
        this.name = name;
        this.stage = stage;
    }

    @Override
    public String toString() {
        return name;
    }
}
