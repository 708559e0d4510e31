/*
 * Describes one aquifer band in a column: a depth span from `from` to `too`, plus indexes into the
 * shared river tables. The record stores only those indexes; the vector and velocity are looked up
 * on each call.
 */
package com.zennolor.api.chunk;

import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.core.vector.Vec2d;
import com.zennolor.math.MathUtil;

public record Aquifer(
        String type,
        int from,
        float too,
        int vector,
        int velocity
) {
    public Vec2d getVector() {
        return RiverConstants.vec2d[vector];
    }

    public double getVelocity() {
        return RiverConstants.velocity[velocity];
    }

    /**
     * Only the fractional part of `too` is used. It is mapped from 0..1 onto 1..8 and rounded, so
     * the whole-number part never changes the level.
     */
    public int getLevel() {
        var r = too - MathUtil.floor(too);
        var n =  MathUtil.range(r, 0f, 1f, 1f, 8f);
        return MathUtil.round(n);
    }

    /**
     * Both bounds are exclusive, so a depth equal to `from` or `too` is outside.
     */
    public boolean isInside(float depth) {
        return depth > from && depth < too;
    }

}
