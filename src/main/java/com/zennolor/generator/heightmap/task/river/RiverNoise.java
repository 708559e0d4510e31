/*
 * Builds three seeded noise fields and chooses among them by a velocity value: a ridged field for
 * slow flow, a warped fbm channel for middling flow, and an inverted, twice-warped multi-octave
 * field for fast flow. Each seed.next() call in the constructor gives one layer its own seed, so
 * the order of those calls fixes which layer gets which seed.
 */
package com.zennolor.generator.heightmap.task.river;

import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;

public class RiverNoise {
    private final Noise ridged;
    private final Noise slowChannel;
    private final Noise multiChannel;

    public RiverNoise(Seed seed) {
        this.ridged = NoiseGenerator.perlin(seed.next(), 44)
                .ridged(3, 1.8f, 0.5f, 0.5f)
                .invert()
                .multiply(
                        NoiseGenerator.perlin(seed.next(), 34).ridged(2)
                )
                .overlay(
                        NoiseGenerator.perlin(seed.next(), 13).ridged(2)
                );

        this.slowChannel = NoiseGenerator.simplex(seed.next(), 34)
                .fbm(3, 1.85f, 0.5f, 0.5f)
                .warp(seed.next(), 128, 32);

        this.multiChannel = NoiseGenerator.cubic(seed.next(), 64).fbm(5)
                .invert()
                .warp(seed.next(), 128, 128)
                .warp(seed.next(), 32, 16);
    }

    /**
     * Velocity is remapped from 0..0.35 and passed through float01. In the 0.05-wide bands
     * starting at 0.30 and 0.55, the two neighbouring fields are blended with a linear weight, so
     * the output has no hard seam where one field hands over to the next.
     */
    public float getNoise(float velocity, int x, int z) {
        final float tangent = MathUtil.float01(MathUtil.range(velocity, 0, 0.35f, 0, 1));

        if (tangent < 0.30f) {
            return ridged.getNoise(x, z);
        }
        if (tangent >= 0.30f && tangent < 0.35f) {
            return MathUtil.lerp(ridged.getNoise(x, z), slowChannel.getNoise(x, z), MapType.linear.apply(tangent, 0.30f, 0.35f));
        }
        if (tangent >= 0.35f && tangent < 0.55) {
            return slowChannel.getNoise(x, z);
        }
        if (tangent >= 0.55f && tangent < 0.6f) {
            return MathUtil.lerp(slowChannel.getNoise(x, z), multiChannel.getNoise(x, z), MapType.linear.apply(tangent, 0.55f, 0.6f));
        }
        return multiChannel.getNoise(x, z);
    }
}
