package com.zennolor.noise2d.generator;

import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;

/**
 * A latitude gradient along one axis: 0 at 0 and at size, 1 halfway between, smooth and
 * repeating every size beyond that. For a map of that size it gives cold edges and a warm
 * middle.
 */
public class SinWave implements Noise {

	public enum Type {
		x, z
	}

	private final float frequency;
	private final Type type;

	public SinWave(int size, Type type) {
		this.frequency = 2f * MathUtil.PI / Math.max(1, size);
		this.type = type;
	}

	@Override
	public float getNoise(float x, float z) {
		float v = type == Type.x ? x : z;
		return 0.5f - 0.5f * MathUtil.cos(v * frequency);
	}

}
