/*
 * Static float and double helpers for remapping, clamping, curve shaping, bounds tests, rounding,
 * angles and interpolation. The float versions wrap Math and cast the result back to float.
 */
package com.zennolor.math;

public class MathUtil {

    public static final float PI = (float) Math.PI, HALF_PI = (float) Math.PI / 2, sqrt2 = (float) Math.sqrt(2f);

    /**
     * Linear remap, for example range(5, 0, 10, 100, 200) = 150. When minInput equals maxInput the
     * float division yields infinity or NaN rather than throwing.
     */
    public static float range(float value, float minInput, float maxInput, float minOutput, float maxOutput) {
        return minOutput + (maxOutput-minOutput) / (maxInput-minInput) * (value-minInput);
    }

    public static float range(float value, float minOutput, float maxOutput) {
        return range(value, 0f, 1f, minOutput, maxOutput);
    }

    public static double range(double value, double minInput, double maxInput, double minOutput, double maxOutput) {
        return minOutput + (maxOutput-minOutput) / (maxInput-minInput) * (value-minInput);
    }

    public static double range(double value, double minOutput, double maxOutput) {
        return range(value, 0, 1, minOutput, maxOutput);
    }

    public static double clamp(double value, double min, double max) {
        if(value > max) return max;
        if(value < min) return min;
        return value;
    }

    public static float clamp(float value, float min, float max) {
        if(value > max) return max;
        if(value < min) return min;
        return value;
    }

    /**
     * Values past a bound return that bound unchanged; other values are rounded half away from
     * zero, so clamp(2.5f, 0, 10) is 3.
     */
    public static int clamp(float value, int min, int max) {
        if(value > max) return max;
        if(value < min) return min;
        return round(value);
    }

    public static int clamp(int value, int min, int max) {
        if(value > max) return max;
        return Math.max(value, min);
    }

    /**
     * The pulse is MapUtil.map ramping up around lowerbound, times one minus its ramp around
     * upperbound, each spread over half of blendRange on either side. The result is 1 - pulse *
     * max(1 - alpha, 0.001), so alpha 1 still lowers it slightly.
     */
    public static float boundedAlpha(float value, float alpha, float lowerbound, float upperbound, float blendRange) {
        blendRange = 0.5f * blendRange;
        alpha = MathUtil.max(1f-alpha, 0.001f);
        float pulse = MapUtil.map(value, lowerbound-blendRange, lowerbound+blendRange)
                * (1-MapUtil.map(value, upperbound-blendRange, upperbound+blendRange));
        float o = 1-pulse*alpha;
        if(Float.isNaN(o)) return 0; //guards against NaN results
        return o;

    }

    public static float pingPong(float value) {
        // Truncation is toward zero, so 1.5 folds to 0.5 and 2.5 to 0.5, but -0.5 stays -0.5.
        value -= (int)(value * 0.5f) * 2;
        return value < 1 ? value : 2-value;
    }

    public static float gain(float value, float curve) {
        // Symmetric about 0.5. Example: gain(0.25, 2) = 0.5 * 0.5^2 = 0.125, and gain(0.75, 2) =
        // 0.875.
        float a = 0.5f*MathUtil.pow(2f*(value < 0.5f ? value : 1f-value), curve);
        return value < 0.5f ? a : 1f - a;
    }

    public static float parabola(float value, float curve) {
        // Equals 1 at 0.5 and 0 at 0 and 1.
        return MathUtil.pow(4f * value * (1f - value), curve);
    }

    public static float sCurve(float value, float midpoint, float curve) {
        // Logistic curve that is 0.5 at midpoint; a larger curve makes the step steeper.
        return 1/(1.0f + MathUtil.exp(-curve * (value - midpoint)));
    }

    public static float pcurve(float x, float a, float b) {
        // k scales the curve so its peak, at x = a / (a + b), is exactly 1.
        float k = MathUtil.pow(a+b,a+b)/(MathUtil.pow(a,a)* MathUtil.pow(b,b));
        return k* MathUtil.pow(x,a)* MathUtil.pow(1f-x,b);
    }

    public static float expImpulse(float value, float curve) {
        float x = curve * value;
        // Peaks at 1 when curve * value = 1.
        return x * MathUtil.exp(1f-x);
    }

    public static float cubicPulse( float c, float w, float x ) {
        // Smoothstep falloff from 1 at c to 0 at distance w, and 0 beyond it.
        x = MathUtil.abs(x - c);
        if( x>w ) return 0f;
        x /= w;
        return 1f - x*x*(3f-2f*x);
    }

    public static boolean evenNumber(int value) {
        // The low-bit test also holds for negatives, so -3 is odd.
        return !((value & 1) == 1);
    }

    public static int modulo(int value, int bound) {
        // Java % keeps the sign of value, so modulo(-3, 5) is -3.
        value = value % bound;
        if(value > bound) return 0;
        return value;
    }

    public static float modulo(float value, float bound) {
        // Float % also keeps the sign of value: modulo(7.5f, 2f) is 1.5f.
        value = value % bound;
        if(value > bound) return 0F;
        return value;
    }

    public static float useDecimal(float value) {
        // Truncates toward zero, so -1.25 gives -0.25.
        return value-(int)value;
    }

    public static boolean inBounds(int x, int z, int k0, int k1) {
        return inBounds(x, z, k0, k1, k0, k1);
    }

    public static boolean inBounds(int x, int z, int x0, int x1, int z0, int z1) {
        if(inBounds(x, x0, x1))
            return inBounds(z, z0, z1);
        return false;
    }

    public static boolean inBounds(int i, int lowerBound, int upperBound) {
        // Both bounds are exclusive, so inBounds(0, 0, 10) is false.
        return i > lowerBound && i < upperBound;
    }

    public static boolean isInside(float x0, float z0, float x1, float z1, float radius) {
        // Rejects outside the square and accepts inside the diamond before paying for a root.
        // Example: offset (3, 3) with radius 5 fails the diamond test (6 > 5) but passes the root
        // (4.24).
        float dx = MathUtil.abs(x0-x1);
        float dz = MathUtil.abs(z0-z1);
        if(dx > radius) return false;
        if(dz > radius) return false;
        if(dx + dz <= radius) return true;
        return Distance.euclidean.apply(dx, dz) <= radius;
    }

    public static boolean isInside(double x0, double z0, double x1, double z1, double radius) {
        double dx = Math.abs(x0-x1);
        double dz = Math.abs(z0-z1);
        if(dx > radius) return false;
        if(dz > radius) return false;
        if(dx + dz <= radius) return true;
        return Distance.euclidean(dx, dz) <= radius;
    }

    public static int min(int a, int b) { return a < b ? a : b; }
    public static float min(float a, float b) { return a < b ? a : b; }
    public static int max(int a, int b) { return a > b ? a : b; }
    public static float max(float a, float b) { return a > b ? a : b; }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static float abs(float value) {
        return value < 0 ? -value : value;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float cbrt(float value) {
        return (float) Math.cbrt(value);
    }

    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float tan(float value) {
        return (float) Math.tan(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float pow(float value, float exponent) {
        return (float) Math.pow(value, exponent);
    }

    public static float pow(float value, int exponent) {
        float output = 1;
        // Repeated multiplication; an exponent of zero or below returns 1.
        for(int i = 0; i < exponent; i++)
            output *= value;
        return output;
    }

    public static float exp(float value) {
        return (float) Math.exp(value);
    }

    public static float atan(float value) {
        return (float) Math.atan(value);
    }

    public static float atan2(float dz, float dx) {
        return (float) Math.atan2(dz, dx);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int round(float value) {
        // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        return value >= 0 ? (int) (value + 0.5f) : (int) (value - 0.5f);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int round(double value) {
        return value >= 0 ? (int) (value + 0.5f) : (int) (value - 0.5f);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static float lerp(float a, float b, float value) {
        return a + value * (b-a);
    }

    public static double lerp(double a, double b, double value) {
        return a + value * (b-a);
    }

    public static float biLerp(float a, float b, float c, float d, float t0, float t1) {
        // t0 blends a to b and c to d, then t1 blends between those two results.
        return lerp(lerp(a, b, t0), lerp(c, d, t0), t1);
    }

    public static float cubicLerp(float a, float b, float c, float d, float value) {
        // Interpolates between b and c using a and d as outer samples: value 0 returns b and value
        // 1 returns c.
        float p = (d - c) - (a - b);
        return value * value * value * p +
                value * value * (a - b - p) + value * (c - a) + b;
    }

    public static float float01(float val) {
        return MathUtil.min(MathUtil.max(val, 0f), 1f);
    }

    public static float float11(float val) {
        return MathUtil.min(MathUtil.max(val, -1f), 1f);
    }

    public static double clampAngle(double angle) {
        // Adds or removes only one full turn, so -370 becomes -10.
        if(angle < 0d)
            angle += 360d;
        else if(angle > 360d)
            angle -= 360d;
        return angle;
    }

    public static float clampAngle(float angle) {
        if(angle < 0f)
            angle += 360f;
        else if(angle > 360f)
            angle -= 360f;
        return angle;
    }

    public static float angle(int x0, int z0, int x1, int z1) {
        int dx = x0 - x1, dz = z0 - z1;
        // Returns radians in (-PI, PI] for the direction from the second point to the first.
        return atan2(dz, dx);
    }

    public static float angle(float x0, float z0, float x1, float z1) {
        float dx = x0 - x1, dz = z0 - z1;
        return atan2(dz, dx);
    }

    public static double angle(double x0, double z0, double x1, double z1) {
        double dx = x0 - x1, dz = z0 - z1;
        return Math.atan2(dz,dx);
    }

    public static float toRadians(float degrees) {
        // The factor is PI / 180.
        return degrees*0.017453292F;
    }
}
