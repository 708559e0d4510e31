package com.zennolor;

import com.zennolor.math.Distance;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MapUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.generator.SinWave;

import java.awt.image.BufferedImage;

/**
 * Source fields. The random ones are deterministic per seed, hash their lattice with HashUtil (no
 * tables per seed, so building one is cheap) and return 0..1, about 0.5 on average. scale is the
 * feature size in the caller's units: the lattice spacing, or about a feature's width.
 */
public class NoiseGenerator {

	private static final int PRIME_X = 501125321;
	private static final int PRIME_Z = 1136930381;

	// Skew factors between the square grid and the triangle grid of 2D simplex noise.
	private static final float F2 = 0.36602540378f;
	private static final float G2 = 0.21132486540f;

	/**
	 * Gradient noise: a random unit gradient on every lattice point, quintic interpolation.
	 */
	public static Noise perlin(int seed, int scale) {
		final float frequency = frequency(scale);
		return (x, z) -> perlin(seed, x * frequency, z * frequency);
	}

	/**
	 * Gradient noise on a triangle lattice: fewer axis-aligned artefacts than perlin.
	 */
	public static Noise simplex(int seed, int scale) {
		final float frequency = frequency(scale);
		return (x, z) -> simplex(seed, x * frequency, z * frequency);
	}

	/**
	 * Value noise with cubic interpolation over 4x4 lattice points: softer blobs than perlin.
	 */
	public static Noise cubic(int seed, int scale) {
		final float frequency = frequency(scale);
		return (x, z) -> cubic(seed, x * frequency, z * frequency);
	}

	/**
	 * Value noise: a random value on every lattice point, hermite interpolation. At scale 1 and
	 * integer positions every position gets its own independent value.
	 */
	public static Noise value(int seed, int scale) {
		final float frequency = frequency(scale);
		return (x, z) -> value(seed, x * frequency, z * frequency);
	}

	/**
	 * The brightness (0..1) of the image stretched over 0..size on both axes, x along its width
	 * and z along its height, bilinearly interpolated and clamped at the borders.
	 */
	public static Noise image(int size, BufferedImage image) {
		final int w = image.getWidth();
		final int h = image.getHeight();
		final float[] pixels = new float[w * h];
		int[] rgb = image.getRGB(0, 0, w, h, null, 0, w);
		for (int i = 0; i < rgb.length; i++) {
			int c = rgb[i];
			pixels[i] = (0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff)) / 255f;
		}
		final float sx = (w - 1) / (float) Math.max(1, size);
		final float sz = (h - 1) / (float) Math.max(1, size);
		return (x, z) -> {
			float u = MathUtil.clamp(x * sx, 0f, w - 1);
			float v = MathUtil.clamp(z * sz, 0f, h - 1);
			int x0 = (int) u;
			int z0 = (int) v;
			int x1 = MathUtil.min(x0 + 1, w - 1);
			int z1 = MathUtil.min(z0 + 1, h - 1);
			return MathUtil.biLerp(pixels[z0 * w + x0], pixels[z0 * w + x1], pixels[z1 * w + x0], pixels[z1 * w + x1],
					u - x0, v - z0);
		};
	}

	public static Noise sinWave(int size, SinWave.Type type) {
		return new SinWave(size, type);
	}

	public static Noise mask(int radius, int cx, int cz) {
		return mask(radius, cx, cz, Distance.euclidean);
	}

	/**
	 * Radial falloff: 1 at (cx, cz), falling linearly with the distance to 0 at radius and
	 * beyond. The distance is compared with distance.apply(radius, 0), so the squared and hybrid
	 * measures also reach 0 at radius along the axes.
	 */
	public static Noise mask(int radius, int cx, int cz, Distance distance) {
		final float edge = distance.apply(Math.max(1, radius), 0f);
		return (x, z) -> 1f - MathUtil.float01(distance.apply(x - cx, z - cz) / edge);
	}

	private static float frequency(int scale) {
		// Integer division in the callers can give a scale of 0; it is treated as 1.
		return 1f / Math.max(1, scale);
	}

	private static float perlin(int seed, float x, float z) {
		int x0 = MathUtil.floor(x);
		int z0 = MathUtil.floor(z);
		float xd0 = x - x0;
		float zd0 = z - z0;
		float xd1 = xd0 - 1;
		float zd1 = zd0 - 1;
		float xs = MapUtil.interpQuintic(xd0);
		float zs = MapUtil.interpQuintic(zd0);

		x0 *= PRIME_X;
		z0 *= PRIME_Z;
		int x1 = x0 + PRIME_X;
		int z1 = z0 + PRIME_Z;

		float a = MathUtil.lerp(gradient(seed, x0, z0, xd0, zd0), gradient(seed, x1, z0, xd1, zd0), xs);
		float b = MathUtil.lerp(gradient(seed, x0, z1, xd0, zd1), gradient(seed, x1, z1, xd1, zd1), xs);
		// With unit gradients the sum stays within ±√2/2.
		return to01(MathUtil.lerp(a, b, zs) * 1.4142135f);
	}

	private static float simplex(int seed, float x, float z) {
		float s = (x + z) * F2;
		int i = MathUtil.floor(x + s);
		int j = MathUtil.floor(z + s);
		float t = (i + j) * G2;
		float x0 = x - (i - t);
		float z0 = z - (j - t);

		// Which of the two triangles of the skewed cell holds the point.
		int i1 = x0 > z0 ? 1 : 0;
		int j1 = 1 - i1;
		float x1 = x0 - i1 + G2;
		float z1 = z0 - j1 + G2;
		float x2 = x0 - 1 + 2 * G2;
		float z2 = z0 - 1 + 2 * G2;

		int ip = i * PRIME_X;
		int jp = j * PRIME_Z;
		float n = corner(seed, ip, jp, x0, z0)
				+ corner(seed, ip + i1 * PRIME_X, jp + j1 * PRIME_Z, x1, z1)
				+ corner(seed, ip + PRIME_X, jp + PRIME_Z, x2, z2);
		// Scales the largest possible sum of three unit-gradient corners to about ±1.
		return to01(n * 99.2f);
	}

	private static float corner(int seed, int xp, int zp, float xd, float zd) {
		float a = 0.5f - xd * xd - zd * zd;
		if (a <= 0) return 0;
		a *= a;
		return a * a * gradient(seed, xp, zp, xd, zd);
	}

	private static float cubic(int seed, float x, float z) {
		int x1 = MathUtil.floor(x);
		int z1 = MathUtil.floor(z);
		float xs = x - x1;
		float zs = z - z1;

		x1 *= PRIME_X;
		z1 *= PRIME_Z;
		int x0 = x1 - PRIME_X;
		int z0 = z1 - PRIME_Z;
		int x2 = x1 + PRIME_X;
		int z2 = z1 + PRIME_Z;
		int x3 = x2 + PRIME_X;
		int z3 = z2 + PRIME_Z;

		float n = MathUtil.cubicLerp(
				cubicRow(seed, x0, x1, x2, x3, z0, xs),
				cubicRow(seed, x0, x1, x2, x3, z1, xs),
				cubicRow(seed, x0, x1, x2, x3, z2, xs),
				cubicRow(seed, x0, x1, x2, x3, z3, xs), zs);
		// The cubic can overshoot its lattice values by half on each axis; this keeps nearly all
		// of the field inside ±1 while using the whole range.
		return to01(n * 0.72f);
	}

	private static float cubicRow(int seed, int x0, int x1, int x2, int x3, int zp, float xs) {
		return MathUtil.cubicLerp(signed(seed, x0, zp), signed(seed, x1, zp), signed(seed, x2, zp), signed(seed, x3, zp), xs);
	}

	private static float value(int seed, float x, float z) {
		int x0 = MathUtil.floor(x);
		int z0 = MathUtil.floor(z);
		float xs = MapUtil.interpHermite(x - x0);
		float zs = MapUtil.interpHermite(z - z0);

		x0 *= PRIME_X;
		z0 *= PRIME_Z;
		int x1 = x0 + PRIME_X;
		int z1 = z0 + PRIME_Z;

		return MathUtil.biLerp(HashUtil.valCoord(seed, x0, z0), HashUtil.valCoord(seed, x1, z0),
				HashUtil.valCoord(seed, x0, z1), HashUtil.valCoord(seed, x1, z1), xs, zs);
	}

	/**
	 * The dot product of the lattice point's random unit gradient with the offset to it.
	 */
	private static float gradient(int seed, int xp, int zp, float xd, float zd) {
		int h = HashUtil.hash(seed, xp, zp) & 0x1fe;
		return xd * HashUtil.RandVecs2D[h] + zd * HashUtil.RandVecs2D[h | 1];
	}

	private static float signed(int seed, int xp, int zp) {
		return HashUtil.valCoord(seed, xp, zp) * 2f - 1f;
	}

	private static float to01(float v) {
		return MathUtil.float01(v * 0.5f + 0.5f);
	}
}
