// Stand-in for Minecraft's Random (net.minecraft.class_5819), only the members this project calls.
package net.minecraft;

/** The game's random source. */
public interface class_5819 {
    /** nextInt() */
    int method_43054();

    /** nextInt(bound): 0 inclusive .. bound exclusive */
    int method_43048(int bound);

    /** nextFloat: 0..1 */
    float method_43057();

    /** nextDouble: 0..1 */
    double method_43058();

    long nextLong();

    void setSeed(long seed);

    /** nextBetween(min, max): min..max, both inclusive */
    default int method_39332(int min, int max) {
        return method_43048(max - min + 1) + min;
    }

    /** nextBetweenExclusive(min, max): min inclusive .. max exclusive */
    default int method_43051(int min, int max) {
        return method_43048(max - min) + min;
    }

    /** create(): seeded from the clock */
    static class_5819 create() {
        return new class_5820(class_6673.method_39001());
    }

    /** create(seed) */
    static class_5819 create(long seed) {
        return new class_5820(seed);
    }
}
