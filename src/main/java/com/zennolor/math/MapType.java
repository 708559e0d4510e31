package com.zennolor.math;

/**
 * Threshold ramps: apply(v, lo, hi) is 0 at or below lo, 1 at or above hi, and follows the curve
 * between. Every curve rises monotonically from 0 to 1. The constant names are stored in saved
 * configs, so don't rename them.
 */
public enum MapType {

    linear {
        @Override
        float curve(float t) {
            return t;
        }
    },
    /**
     * t * t * (2 - t): flat at 0 and slope 1 at 1, so high values pass almost unchanged.
     */
    almostUnitIdentity {
        @Override
        float curve(float t) {
            return t * t * (2 - t);
        }
    },
    hermite {
        @Override
        float curve(float t) {
            return MapUtil.interpHermite(t);
        }
    },
    quintic {
        @Override
        float curve(float t) {
            return MapUtil.interpQuintic(t);
        }
    },
    /**
     * The inverse of hermite: steep at 0 and 1, flat around 0.5.
     */
    inverseHermite {
        @Override
        float curve(float t) {
            return MathUtil.float01(0.5f - MathUtil.sin((float) Math.asin(1 - 2 * t) / 3));
        }
    };

    /**
     * The curve on 0..1.
     */
    abstract float curve(float t);

    public float apply(float value, float lo, float hi) {
        return curve(MapUtil.map(value, lo, hi));
    }

}
