/*
 * Two-dimensional distance metrics applied to an offset (x, z), plus static Euclidean helpers for
 * doubles and for three axes. fast_euclidean returns the squared length, so callers compare it
 * with squared values or take its root. Example for (3, 4): fast_euclidean 25, euclidean 5,
 * manhattan 7, hybrid 32, chebyShev 4.
 */
package com.zennolor.math;

public enum Distance {

    fast_euclidean {
        @Override
        public float apply(float x, float z) {
            return x * x + z * z;
        }
    },
    euclidean {
        @Override
        public float apply(float x, float z) {
            return MathUtil.sqrt(x * x + z * z);
        }
    },

    manhattan {
        @Override
        public float apply(float x, float z) {
            return MathUtil.abs(x) + MathUtil.abs(z);
        }
    },
    hybrid {
        @Override
        public float apply(float x, float z) {
            return MathUtil.abs(x) + MathUtil.abs(z) + (x * x + z * z);
        }
    },
    chebyShev {
        @Override
        public float apply(float x, float z) {
            return MathUtil.max(MathUtil.abs(x), MathUtil.abs(z));
        }
    };

    public abstract float apply(float x, float z);

    public static double euclidean(double x, double y) { return Math.sqrt(x * x + y * y);}
    public static float euclidean(float x, float y, float z) { return MathUtil.sqrt(x * x + y * y + z * z);}

}
