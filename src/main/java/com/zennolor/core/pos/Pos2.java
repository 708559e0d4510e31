package com.zennolor.core.pos;

/**
 * An immutable grid position on the x/z plane. Not final: botanic spawn positions extend it.
 */
public class Pos2 {

    private final int x;
    private final int z;

    public Pos2(final int x, final int z) {
        this.x = x;
        this.z = z;
    }

    public static Pos2 of(final int x, final int z) {
        return new Pos2(x, z);
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /**
     * Two positions are equal when their coordinates match and they are of the same class, so a
     * subclass never equals a plain Pos2 at the same spot.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        final Pos2 p = (Pos2) o;
        return x == p.x && z == p.z;
    }

    /**
     * Packs both coordinates into one long and scrambles it, so neighbouring positions get
     * unrelated values (bush clusters use it as their seed).
     */
    @Override
    public int hashCode() {
        long h = ((long) x << 32) | (z & 0xFFFFFFFFL);
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return (int) (h ^ (h >>> 31) ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "Pos2: " + x + " / " + z;
    }
}
