// Stand-in for Minecraft's CheckedRandom (net.minecraft.class_5820), only the members this project calls.
package net.minecraft;

import java.util.SplittableRandom;

/** A seeded random source (linear congruential, as java.util.Random). */
public class class_5820 implements class_5819 {
    /**
     * Wraps java.util.Random with no check, unlike the game's class, which throws on use from two
     * threads.
     */
    private final java.util.Random random;

    public class_5820(long seed) {
        this.random = new java.util.Random(seed);
    }

    @Override
    public int method_43054() {
        return random.nextInt();
    }

    @Override
    public int method_43048(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return random.nextInt(bound);
    }

    @Override
    public float method_43057() {
        return random.nextFloat();
    }

    @Override
    public double method_43058() {
        return random.nextDouble();
    }

    @Override
    public long nextLong() {
        return random.nextLong();
    }

    @Override
    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    static long mix(long seed) {
        return new SplittableRandom(seed).nextLong();
    }
}
