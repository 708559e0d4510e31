// Stand-in for Minecraft's ChunkRandom (net.minecraft.class_2919), only the members this project calls.
package net.minecraft;

/** A random source reseeded per chunk. */
public class class_2919 implements class_5819 {
    private final class_5819 base;

    public class_2919(class_5819 base) {
        this.base = base;
    }

    /** setPopulationSeed(worldSeed, blockX, blockZ): reseeds from the world seed and the chunk's start block; returns the seed */
    public long method_12661(long worldSeed, int blockX, int blockZ) {
        setSeed(worldSeed);
        long a = nextLong() | 1L;
        long b = nextLong() | 1L;
        long seed = (long) blockX * a + (long) blockZ * b ^ worldSeed;
        setSeed(seed);
        return seed;
    }

    @Override
    public int method_43054() {
        return base.method_43054();
    }

    @Override
    public int method_43048(int bound) {
        return base.method_43048(bound);
    }

    @Override
    public float method_43057() {
        return base.method_43057();
    }

    @Override
    public double method_43058() {
        return base.method_43058();
    }

    @Override
    public long nextLong() {
        return base.nextLong();
    }

    @Override
    public void setSeed(long seed) {
        base.setSeed(seed);
    }
}
