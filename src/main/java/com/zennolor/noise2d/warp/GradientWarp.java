package com.zennolor.noise2d.warp;

import com.zennolor.math.HashUtil;
import com.zennolor.math.MapUtil;
import com.zennolor.math.MathUtil;

/**
 * The 2D counterpart of GradientWarp3D: a random unit vector on every lattice point, smoothly
 * interpolated between them. The offset is at most 1 before scaling by power.
 */
public class GradientWarp implements DomainWarp {

	/**
	 * Holds the result of the last apply(), which the getters read.
	 */
	private float vecX;
	private float vecZ;

	private final int seed;
	private final float frequency;

	public GradientWarp(int seed, int scale) {
		this.seed = seed;
		// Integer division in the callers can give a scale of 0; it is treated as 1.
		this.frequency = 1f / Math.max(1, scale);
	}

	public static DomainWarp of(int seed, int scale) {
		return new GradientWarp(seed, scale);
	}

	@Override
	public void apply(float x, float z) {
		float xf = x * frequency;
		float zf = z * frequency;

		int x0 = MathUtil.floor(xf);
		int z0 = MathUtil.floor(zf);

		float xs = MapUtil.interpHermite(xf - x0);
		float zs = MapUtil.interpHermite(zf - z0);

		x0 *= 501125321;
		z0 *= 1136930381;
		int x1 = x0 + 501125321;
		int z1 = z0 + 1136930381;

		// Even indices 0..510: the x of a vector, | 1 its z.
		int hash0 = HashUtil.hash(seed, x0, z0) & 0x1fe;
		int hash1 = HashUtil.hash(seed, x1, z0) & 0x1fe;

		float lx0 = MathUtil.lerp(HashUtil.RandVecs2D[hash0], HashUtil.RandVecs2D[hash1], xs);
		float lz0 = MathUtil.lerp(HashUtil.RandVecs2D[hash0 | 1], HashUtil.RandVecs2D[hash1 | 1], xs);

		hash0 = HashUtil.hash(seed, x0, z1) & 0x1fe;
		hash1 = HashUtil.hash(seed, x1, z1) & 0x1fe;

		float lx1 = MathUtil.lerp(HashUtil.RandVecs2D[hash0], HashUtil.RandVecs2D[hash1], xs);
		float lz1 = MathUtil.lerp(HashUtil.RandVecs2D[hash0 | 1], HashUtil.RandVecs2D[hash1 | 1], xs);

		vecX = MathUtil.lerp(lx0, lx1, zs);
		vecZ = MathUtil.lerp(lz0, lz1, zs);
	}

	@Override
	public float getWarpX(float power) {
		return this.vecX * power;
	}

	@Override
	public float getWarpZ(float power) {
		return this.vecZ * power;
	}

}
