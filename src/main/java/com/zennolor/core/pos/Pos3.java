/*
 * Holds a fixed block position whose equality compares all three coordinates and whose hash blends
 * them through 64-bit multiply-and-shift rounds before cutting to an int.
 */
package com.zennolor.core.pos;

/**
 * An immutable block position; equal positions share a hash code, so it works as a map key.
 */
public class Pos3 {

    private final int x;
    private final int y;
    private final int z;

    public Pos3(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public boolean isPos(final int x, final int y, final int z) {
        return this.x == x && this.y == y && this.z == z;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Unlike Pos2, this accepts subclasses, so a subclass instance equals a plain Pos3 at the
        // same coordinates.
        if (!(o instanceof Pos3 p)) return false;
        return isPos(p.x, p.y, p.z);
    }

    @Override
    public int hashCode() {
        // Each int is widened to long before its own multiplier, and overflow wraps modulo 2^64.
        long h = x * 0x9E3779B97F4A7C15L + y * 0xC2B2AE3D27D4EB4FL + z * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        // XORing in h >>> 32 folds the high half into the low 32 bits kept by the cast.
        return (int) (h ^ (h >>> 31) ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "Pos3: " + x + " / " + y + " / " + z;
    }
}
