// Stand-in for Minecraft's RandomSeed (net.minecraft.class_6673), only the members this project calls.
package net.minecraft;

import java.util.concurrent.atomic.AtomicLong;

/** Fresh seeds for random sources. */
public final class class_6673 {
    private static final AtomicLong COUNTER = new AtomicLong(System.nanoTime());

    private class_6673() {}

    /** getSeed: a new seed each call */
    public static long method_39001() {
        return class_5820.mix(COUNTER.addAndGet(0x9E3779B97F4A7C15L) ^ System.nanoTime());
    }
}
