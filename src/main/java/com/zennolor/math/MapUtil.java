package com.zennolor.math;

public class MapUtil {

    /**
     * Clamped ramp: 0 at or below lo, 1 at or above hi, linear between. map(5, 0, 10) is 0.5.
     * Equal bounds give a step at lo.
     */
    public static float map(float value, float lo, float hi) {
        if (hi == lo) return value >= hi ? 1f : 0f;
        return MathUtil.float01((value - lo) / (hi - lo));
    }

    /**
     * Smoothstep t * t * (3 - 2t): 0.25 gives 0.15625. Flat at 0 and 1.
     */
    public static float interpHermite(float t) {
        return t * t * (3 - 2 * t);
    }

    public static float interpQuintic(float t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }
}
