/*
 * Provides a mutable 3D float vector with static helpers. normalize and invert change their
 * argument and return it, while sub, rotate, dot and blend return new vectors. rotate builds a
 * vector from the input and yaw and pitch angles, then normalizes it in place with normalize.
 */
package com.zennolor.core.vector;

import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

public class Vec3 {

    public float x;
    public float y;
    public float z;

    public Vec3() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
    public float getZ() {
        return z;
    }

    /**
     * Divides each component by the length in place; a zero vector gives NaN components.
     */
    public static Vec3 normalize(final Vec3 v1) {
        final float l = Distance.euclidean(v1.x, v1.y, v1.z);
        v1.x /= l;
        v1.y /= l;
        v1.z /= l;
        return v1;
    }

    /**
     * Negates the argument itself, so the caller's vector changes too.
     */
    public static Vec3 invert(final Vec3 v1) {
        v1.x *= -1;
        v1.y *= -1;
        v1.z *= -1;
        return v1;
    }

    /**
     * Computes v1 minus v2 into a new vector and leaves both inputs unchanged.
     */
    public static Vec3 sub(final Vec3 v1, final Vec3 v2) {
        final float x = v1.x - v2.x;
        final float y = v1.y - v2.y;
        final float z = v1.z - v2.z;
        return new Vec3(x,y,z);
    }

    /**
     * Calculate vector rotation add to vector 1.
     */
    public static Vec3 rotate(final Vec3 v1, float yaw, float pitch) {
        // Angles are converted with toRadians before cos and sin. x and z become the original plus
        // its yaw-rotated copy, and y gains sin(pitch). For (1, 0, 0) with yaw 0 and pitch 0 this
        // gives (2, 0, 0), which normalizes to (1, 0, 0).
        yaw = MathUtil.toRadians(yaw);
        pitch = MathUtil.toRadians(pitch);

        final float yawCos = MathUtil.cos(yaw);
        final float yawSin = MathUtil.sin(yaw);

        final float x = v1.x + v1.x * yawCos + v1.z * yawSin;
        final float z = v1.z + v1.z * yawCos - v1.x * yawSin;
        final float y = v1.y + MathUtil.sin(pitch);

        Vec3 out = new Vec3(x, y, z);

        return normalize(out);
    }

    /**
     * Returns the component-wise product as a vector, not a scalar sum.
     */
    public static Vec3 dot(final Vec3 v1, final Vec3 v2) {
        return new Vec3(v1.x * v2.x, v1.y * v2.y, v1.z * v2.z);
    }

    /**
     * Runs each component through MathUtil.lerp with the same t, into a new vector.
     */
    public static Vec3 blend(final Vec3 v1, final Vec3 v2, final float t) {
        return new Vec3(
                MathUtil.lerp(v1.x, v2.x, t),
                MathUtil.lerp(v1.y, v2.y, t),
                MathUtil.lerp(v1.z, v2.z, t));
    }

    @Override
    public String toString() {
        return "Vec3: " + x + " / " + y + " / " + z;
    }
}
