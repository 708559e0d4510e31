// Stand-in for Minecraft's PalettedContainer (net.minecraft.class_2841), only the members this project calls.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Consumer;

/** A 4x4x4 grid of values (the biome cells of a section), indexed x, y, z in 0..3. */
public class class_2841<T> implements class_7522<T> {
    public static final int SIZE = 4;
    private final Object[] values;

    public class_2841(T fill) {
        this.values = new Object[SIZE * SIZE * SIZE];
        Arrays.fill(values, fill);
    }

    private class_2841(Object[] values) {
        this.values = values.clone();
    }

    private static int index(int x, int y, int z) {
        return (y * SIZE + z) * SIZE + x;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(int x, int y, int z) {
        return (T) values[index(x, y, z)];
    }

    /** set(x, y, z, value) */
    public void set(int x, int y, int z, T value) {
        values[index(x, y, z)] = value;
    }

    /** swapUnsafe(x, y, z, value): sets and returns the old value */
    @SuppressWarnings("unchecked")
    public T method_16678(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = (T) values[i];
        values[i] = value;
        return old;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void method_39793(Consumer<T> action) {
        for (Object v : values) action.accept((T) v);
    }

    @Override
    public class_2841<T> method_44350() {
        return new class_2841<>(values);
    }
}
