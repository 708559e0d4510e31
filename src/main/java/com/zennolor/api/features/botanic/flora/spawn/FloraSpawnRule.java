/*
 * Decides where flora may spawn by comparing a seeded 2D noise field with a threshold, and a
 * position passes when the noise at its x and z exceeds it. Subclasses only supply noise(seed),
 * which is rebuilt on every isValid call, and each rule here takes minY from sea() and maxY from
 * max(). Warped simplex and perlin fields give clustered patches, while the value-noise rules
 * differ only in threshold.
 */
package com.zennolor.api.features.botanic.flora.spawn;

import com.zennolor.Constant;
import com.zennolor.NoiseGenerator;
import com.zennolor.noise2d.Noise;

public abstract class FloraSpawnRule {
	private final float threshold;
	private final int minY;
	private final int maxY;

	public FloraSpawnRule(float threshold, int minY, int maxY) {
		this.threshold = threshold;
		this.minY = minY;
		this.maxY = maxY;
	}

	/**
	 * The comparison is strict, so a sample exactly equal to threshold fails.
	 */
	public boolean isValid(int seed, int x, int y, int z) {
		return noise(seed).getNoise(x, z) > threshold;
	}

	/**
	 * Package-private, so only subclasses in this package can supply the field; warped rules seed
	 * each warp layer with seed + 1 and seed + 2 so no layer reuses the base seed.
	 */
	abstract Noise noise(int seed);

	private static int sea() {
		return 64;
	}

	private static int max() {
		return 2500;
	}

	/**
	 * Compares a Constant.of(1f) field against threshold 0, so it passes wherever that field reads
	 * 1f.
	 */
	public static final FloraSpawnRule full_coverage = new FloraSpawnRule(0, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return Constant.of(1f);
		}
	};

	/**
	 * Dense coverage: large-scale warped simplex clusters covering most of the
	 * world.
	 */
	public static final FloraSpawnRule coverage = new FloraSpawnRule(0.43f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.simplex(seed, 16)
					.warp(seed + 1, 64, 32)
					.warp(seed + 2, 12, 5);
		}
	};

	public static final FloraSpawnRule thin_coverage = new FloraSpawnRule(0.618f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.simplex(seed, 5)
					.warp(seed + 1, 64, 64)
					.warp(seed + 2, 12, 8);
		}
	};

	/**
	 * Grouped coverage (large groups): density patches with borders, built from
	 * warped perlin FBM.
	 */
	public static final FloraSpawnRule large_groups = new FloraSpawnRule(0.55f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.perlin(seed, 64)
					.fbm(3)
					.warp(seed + 1, 32, 32)
					.warp(seed + 2, 16, 5);
		}
	};

	public static final FloraSpawnRule grouped = new FloraSpawnRule(0.55f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.perlin(seed, 32)
					.fbm(3)
					.warp(seed + 1, 16, 16)
					.warp(seed + 2, 8, 3);
		}
	};

	/**
	 * Grouped coverage (small groups): fragmented micro-clusters from small-scale
	 * warped simplex FBM.
	 */
	public static final FloraSpawnRule small_groups = new FloraSpawnRule(0.7f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.simplex(seed, 32)
					.fbm(2)
					.warp(seed + 1, 16, 16)
					.warp(seed + 2, 5, 3);
		}
	};

	/**
	 * common through legendary build the same value-noise field for a seed and differ only in
	 * threshold, from 0.80 up to 0.9999, so any sample that clears a stricter threshold also
	 * clears every looser one.
	 */
	public static final FloraSpawnRule common = new FloraSpawnRule(0.80f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.value(seed, 1);
		}
	};
	public static final FloraSpawnRule dotted = new FloraSpawnRule(0.95f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.value(seed, 1);
		}
	};
	public static final FloraSpawnRule occasional = new FloraSpawnRule(0.985f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.value(seed, 1);
		}
	};
	public static final FloraSpawnRule rare = new FloraSpawnRule(0.999f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.value(seed, 1);
		}
	};
	public static final FloraSpawnRule legendary = new FloraSpawnRule(0.9999f, sea(), max()) {
		@Override
		Noise noise(int seed) {
			return NoiseGenerator.value(seed, 1);
		}
	};
}
