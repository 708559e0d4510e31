/*
 * Moves 2D points by a hashed offset whose size is set by power. Each point's seed, integer cell
 * and prime offsets are hashed; the hash picks a pair of table entries and an angle, and the point
 * gets the table vector plus that vector rotated by the angle.
 */
package com.zennolor.core.sampler.jitter;

import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.CellType;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;

public class RoundJitter {

    /**
     * The prime offsets double for each point (int overflow wraps), so points in the same integer
     * cell still hash differently.
     */
    public static void apply(final ArrayList<Vec2f> points, int seed, float power) {
        int primeX = 501125321;
        int primeZ = 1136930381;
        for (final Vec2f p : points) {
            apply(p, seed, power, primeX, primeZ);
            primeX += primeX;
            primeZ += primeZ;
        }
    }

    public static void apply(final Vec2f p, int seed, float power) {
        apply(p, seed, power, 0, 0);
    }

    public static void apply(final Vec2f p, int seed, float power, int primeX, int primeZ) {
        final float fx = p.getX();
        final float fz = p.getY();

        final int hash = HashUtil.hash(seed, (int) fx + primeX, (int) fz + primeZ);
        // Masking with 0x1fe gives an even index from 0 to 510, so index and index | 1 read an
        // adjacent pair; a hash ending in 0x3ff reads entries 510 and 511.
        final int index = (hash & 0x1fe);

        final float ang = CellType.cellValue.apply(hash, 0f) * 360;

        final float c = MathUtil.cos(ang);
        final float s = MathUtil.sin(ang);

        final float x = HashUtil.RandVecs2D[index] * power;
        final float z = HashUtil.RandVecs2D[index | 1] * power;

        // x and z are already scaled by power, so power 0 leaves the point unchanged.
        p.setX(p.getX() + (x + x * c + z * s));
        p.setY(p.getY() + (z + z * c - x * s));
    }
}
