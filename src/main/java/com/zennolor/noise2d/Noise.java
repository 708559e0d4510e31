package com.zennolor.noise2d;

import com.zennolor.math.MapType;
import com.zennolor.math.MapUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.blending.Lighten;
import com.zennolor.noise2d.blending.Multiply;
import com.zennolor.noise2d.blending.Overlay;
import com.zennolor.noise2d.blending.Screen;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;

/**
 * A 2D field with values about 0..1. The defaults build new fields on top of this one and never
 * change it, so calls chain: perlin(...).fbm(5).map(MapType.hermite).warp(...).
 */
@FunctionalInterface
public interface Noise {

	float getNoise(float x, float z);

	default Noise fbm(int octaves) {
		return fbm(octaves, 2f, 0.5f, 0f);
	}

	/**
	 * Sums octaves of this field, each lacunarity times finer and gain times weaker. weighted
	 * (0..1) also weakens an octave where the previous one was low. The octave weights are
	 * normalised, so inputs in 0..1 keep the result in 0..1; one octave returns this field.
	 */
	default Noise fbm(int octaves, float lacunarity, float gain, float weighted) {
		final float bounding = fractalBounding(octaves, gain);
		return (x, z) -> {
			float sum = 0.5f;
			float amp = bounding;
			float freq = 1f;
			for (int i = 0; i < octaves; i++) {
				float n = octave(x, z, freq, i);
				sum += (n - 0.5f) * amp;
				amp *= gain * MathUtil.lerp(1f, MathUtil.float01(n), weighted);
				freq *= lacunarity;
			}
			return sum;
		};
	}

	default Noise ridged(int octaves) {
		return ridged(octaves, 2f, 0.5f, 0f);
	}

	/**
	 * Like fbm, but every octave is folded to 1 - |2n - 1|, so its mid values become sharp ridges
	 * of 1 and its extremes valleys of 0.
	 */
	default Noise ridged(int octaves, float lacunarity, float gain, float weighted) {
		final float bounding = fractalBounding(octaves, gain);
		return (x, z) -> {
			float sum = 0f;
			float amp = bounding;
			float freq = 1f;
			for (int i = 0; i < octaves; i++) {
				float n = octave(x, z, freq, i);
				float ridge = 1f - MathUtil.abs(2f * n - 1f);
				sum += ridge * amp;
				amp *= gain * MathUtil.lerp(1f, MathUtil.float01(ridge), weighted);
				freq *= lacunarity;
			}
			return sum;
		};
	}

	/**
	 * Octaves (lacunarity 2, gain 0.5) folded by a triangle wave running twice up and down over
	 * 0..1, which gives rings and bands.
	 */
	default Noise pingpong(int octaves) {
		final float bounding = fractalBounding(octaves, 0.5f);
		return (x, z) -> {
			float sum = 0f;
			float amp = bounding;
			float freq = 1f;
			for (int i = 0; i < octaves; i++) {
				float n = octave(x, z, freq, i);
				sum += MathUtil.pingPong(4f * MathUtil.float01(n)) * amp;
				amp *= 0.5f;
				freq *= 2f;
			}
			return sum;
		};
	}

	/**
	 * Samples this field at positions shifted by a GradientWarp of the given seed and feature
	 * size, by up to power.
	 */
	default Noise warp(int seed, int scale, int power) {
		return warp(new GradientWarp(seed, scale), power);
	}

	/**
	 * Samples this field at positions shifted by the warp, scaled by power. The warp keeps the
	 * last offset it computed, so its use is locked for callers on several threads.
	 */
	default Noise warp(DomainWarp warp, int power) {
		return (x, z) -> {
			float dx;
			float dz;
			synchronized (warp) {
				warp.apply(x, z);
				dx = warp.getWarpX(power);
				dz = warp.getWarpZ(power);
			}
			return getNoise(x + dx, z + dz);
		};
	}

	/**
	 * Linear threshold: 0 at or below lo, 1 at or above hi.
	 */
	default Noise map(float lo, float hi) {
		return map(MapType.linear, lo, hi);
	}

	/**
	 * Reshapes 0..1 by the curve of the type; values outside 0..1 are clamped.
	 */
	default Noise map(MapType type) {
		return map(type, 0f, 1f);
	}

	/**
	 * 0 at or below lo, 1 at or above hi, following the curve of the type between.
	 */
	default Noise map(MapType type, float lo, float hi) {
		return (x, z) -> type.apply(getNoise(x, z), lo, hi);
	}

	/**
	 * Rescales 0..1 to lo..hi: range(0.5f, 1f) turns 0.5 into 0.75. No clamping.
	 */
	default Noise range(float lo, float hi) {
		return (x, z) -> MathUtil.range(getNoise(x, z), lo, hi);
	}

	default Noise scalebias(float scale, float bias) {
		return (x, z) -> getNoise(x, z) * scale + bias;
	}

	/**
	 * S-curve around 0.5 (MathUtil.gain on the clamped value): 0, 0.5 and 1 stay put, and values
	 * between are pushed away from 0.5 for a curve above 1.
	 */
	default Noise curve(float curve) {
		return (x, z) -> MathUtil.gain(MathUtil.float01(getNoise(x, z)), curve);
	}

	default Noise invert() {
		return (x, z) -> 1f - getNoise(x, z);
	}

	/**
	 * Moves from this field (t 0) to the other (t 1).
	 */
	default Noise lerp(Noise other, float t) {
		return (x, z) -> MathUtil.lerp(getNoise(x, z), other.getNoise(x, z), t);
	}

	default Noise multiply(Noise other) {
		return new Multiply(this, other);
	}

	default Noise screen(Noise other) {
		return new Screen(this, other);
	}

	default Noise overlay(Noise other) {
		return new Overlay(this, other);
	}

	default Noise max(Noise other) {
		return new Lighten(this, other);
	}

	/**
	 * Quantises this field into count flat levels over 0..1. blend (0..1) says how far each point
	 * moves towards its level: 0 leaves the field, 1 gives hard steps.
	 */
	default Noise steps(int count, Noise blend) {
		return (x, z) -> {
			float v = getNoise(x, z);
			float stepped = MathUtil.floor(v * count) / (float) count;
			return MathUtil.lerp(v, stepped, blend.getNoise(x, z));
		};
	}

	/**
	 * Cuts the band between lo and hi into count terraces. Each terrace is flat, and the last
	 * falloff part of it (0..1) rises smoothly to the next one; the terraces meet the field at
	 * both band edges, so there is no seam. strength (0..1) blends from the field to the terraces.
	 * Values outside the band are left alone.
	 */
	default Noise terrace(int count, Noise strength, Noise lo, Noise hi, float falloff) {
		return (x, z) -> {
			float v = getNoise(x, z);
			float l = lo.getNoise(x, z);
			float h = hi.getNoise(x, z);
			if (v <= l || v >= h) return v;
			float t = (v - l) / (h - l) * count;
			int i = MathUtil.floor(t);
			float riser = MapUtil.interpHermite(MapUtil.map(t - i, 1f - falloff, 1f));
			float terraced = l + (h - l) * (i + riser) / count;
			return MathUtil.lerp(v, terraced, strength.getNoise(x, z));
		};
	}

	/**
	 * Octave i at frequency freq. Every octave after the first is shifted, so the octaves do not
	 * share their lattice points at the origin.
	 */
	private float octave(float x, float z, float freq, int i) {
		return getNoise(x * freq + i * 1931.7f, z * freq - i * 1931.7f);
	}

	/**
	 * One over the sum of the octave weights 1, gain, gain², ..., so the weights add up to 1.
	 */
	private static float fractalBounding(int octaves, float gain) {
		float amp = 1f;
		float total = 0f;
		for (int i = 0; i < octaves; i++) {
			total += amp;
			amp *= gain;
		}
		return total > 0 ? 1f / total : 1f;
	}

}
