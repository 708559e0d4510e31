/*
 * Computes a smooth 3D displacement vector for a point. apply skews the coordinates, scales them
 * by the frequency, hashes the eight corners of the enclosing lattice cell into gradient table
 * entries and blends them with Hermite weights. The result is kept in three fields that the
 * getWarp methods scale by a power. apply must therefore run before the getters, and each call
 * overwrites the previous vector, so one instance holds one point's result at a time.
 */
package com.zennolor.noise3d.warp;

import com.zennolor.math.HashUtil;
import com.zennolor.math.MapUtil;
import com.zennolor.math.MathUtil;

public class GradientWarp3D implements DomainWarp3D {

	/**
	 * Last vector written by apply; until apply runs these are 0, so every getter returns 0.
	 */
	private float vecX;
	private float vecY;
	private float vecZ;

	private final int seed;
	private final float frequency;

	public GradientWarp3D(int seed, int scale) {
		this.seed = seed;
		// Frequency is the reciprocal of the integer scale: scale 64 gives 0.015625.
		this.frequency = 1f / scale;
	}

	public static DomainWarp3D of(int seed, int scale) {
		return new GradientWarp3D(seed, scale);
	}

	@Override
	public void apply(float x, float y, float z) {

		// Skews the point by subtracting each coordinate from two thirds of their sum: (3, 0, 0)
		// gives r = 2 and becomes (-1, 2, 2).
		final float R3 = 2f / 3f;
		float r = (x + y + z) * R3;
		x = r - x;
		y = r - y;
		z = r - z;

		float xf = x * frequency;
		float yf = y * frequency;
		float zf = z * frequency;

		int x0 = MathUtil.floor(xf);
		int y0 = MathUtil.floor(yf);
		int z0 = MathUtil.floor(zf);

		float xs = MapUtil.interpHermite(xf - x0);
		float ys = MapUtil.interpHermite(yf - y0);
		float zs = MapUtil.interpHermite(zf - z0);

		// Cell coordinates are premultiplied by per-axis constants, and adding the constant once
		// gives the neighbouring cell in the same form; int overflow wraps.
		x0 *= 501125321;
		y0 *= 1136930381;
		z0 *= 1720413743;
		int x1 = x0 + 501125321;
		int y1 = y0 + 1136930381;
		int z1 = z0 + 1720413743;

		// Masking with 0x3fc clears the low two bits and keeps a multiple of four from 0 to 1020,
		// so hash, hash|1 and hash|2 read three adjacent table entries as x, y and z.
		int hash0 = HashUtil.hash(seed, x0, y0, z0) & 0x3fc;
		int hash1 = HashUtil.hash(seed, x1, y0, z0) & 0x3fc;

		float lx0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0], HashUtil.RandVecs3D[hash1], xs);
		float ly0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 1], HashUtil.RandVecs3D[hash1 | 1], xs);
		float lz0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 2], HashUtil.RandVecs3D[hash1 | 2], xs);

		hash0 = HashUtil.hash(seed, x0, y1, z0) & 0x3fc;
		hash1 = HashUtil.hash(seed, x1, y1, z0) & 0x3fc;

		float lx1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0], HashUtil.RandVecs3D[hash1], xs);
		float ly1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 1], HashUtil.RandVecs3D[hash1 | 1], xs);
		float lz1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 2], HashUtil.RandVecs3D[hash1 | 2], xs);

		float lx0y = MathUtil.lerp(lx0x, lx1x, ys);
		float ly0y = MathUtil.lerp(ly0x, ly1x, ys);
		float lz0y = MathUtil.lerp(lz0x, lz1x, ys);

		hash0 = HashUtil.hash(seed, x0, y0, z1) & 0x3fc;
		hash1 = HashUtil.hash(seed, x1, y0, z1) & 0x3fc;

		// The z0 face is already folded into lx0y..lz0y, so its x-blended variables are reused
		// here for the z1 face.
		lx0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0], HashUtil.RandVecs3D[hash1], xs);
		ly0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 1], HashUtil.RandVecs3D[hash1 | 1], xs);
		lz0x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 2], HashUtil.RandVecs3D[hash1 | 2], xs);

		hash0 = HashUtil.hash(seed, x0, y1, z1) & 0x3fc;
		hash1 = HashUtil.hash(seed, x1, y1, z1) & 0x3fc;

		lx1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0], HashUtil.RandVecs3D[hash1], xs);
		ly1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 1], HashUtil.RandVecs3D[hash1 | 1], xs);
		lz1x = MathUtil.lerp(HashUtil.RandVecs3D[hash0 | 2], HashUtil.RandVecs3D[hash1 | 2], xs);

		// Blends the z0 and z1 faces by zs and scales by 0.57142f.
		vecX = MathUtil.lerp(lx0y, MathUtil.lerp(lx0x, lx1x, ys), zs) * 0.57142f;
		vecY = MathUtil.lerp(ly0y, MathUtil.lerp(ly0x, ly1x, ys), zs) * 0.57142f;
		vecZ = MathUtil.lerp(lz0y, MathUtil.lerp(lz0x, lz1x, ys), zs) * 0.57142f;
	}

	@Override
	public float getWarpX(float power) {
		return this.vecX * power;
	}

	@Override
	public float getWarpY(float power) {
		return this.vecY * power;
	}

	@Override
	public float getWarpZ(float power) {
		return this.vecZ * power;
	}

}
