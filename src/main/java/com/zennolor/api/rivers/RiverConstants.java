/*
 * Holds fixed river and lake tuning values plus two lookup tables built once at class load: 32
 * unit direction vectors from the cosine and sine of angles spread by MathUtil.range, and 8
 * velocity steps. The static helpers turn raw values into indices into these tables.
 */
package com.zennolor.api.rivers;

import com.zennolor.core.vector.Vec2d;
import com.zennolor.math.MathUtil;

public class RiverConstants {

    public static final float nodeDistance = 4.8f;
    public static final float growthRate = 2.2f;
    public static final float volumeMod = MathUtil.PI;

    public static final float maxRiverSlopeRadius = 320f;
    public static final float maxLakeWithRadius = 512f;

    public static final float waterFallDelta = 13.5f;

    public static final float noiseLake = 1/8f;
    public static final float noiseRivers = 0.35f;

    public static float convertVelocity(float velocity) {
        return MathUtil.float01(MathUtil.range(velocity, 0, 6f, 0, 1));
    }

    public static int velocityToIndex(float velocity) {
        // The upper bound passed to range is 7, the last index of the 8-entry velocity table, so
        // the rounded result is meant to address that table.
        return MathUtil.round(MathUtil.range(MathUtil.float01(velocity), 0, 1, 0, RiverConstants.velocity.length - 1));
    }

    public static int calcVectorIndex(float atan2) {
        int v = MathUtil.round(MathUtil.range(atan2, -MathUtil.PI, MathUtil.PI, 0, vec2d.length));
        // Index 32 would be one past the end of the 32-entry vec2d table, so it is folded back to
        // 0.
        return v == 32 ? 0 : v;
    }

    public static final Vec2d[] vec2d;
    public static final double[] velocity;

    static {
        vec2d = new Vec2d[32];
        for(int i = 0; i < vec2d.length; i++) {
            double angle = MathUtil.range(i, 0, vec2d.length, -MathUtil.PI, MathUtil.PI);
            vec2d[i] = new Vec2d(Math.cos(angle), Math.sin(angle));
        }
        velocity = new double[8];
        for(int i = 0; i < velocity.length; i++) {
            velocity[i] = MathUtil.range(i, 0, velocity.length - 1, 0, 1);
        }
    }
}
