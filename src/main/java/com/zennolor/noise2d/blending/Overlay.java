package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class Overlay implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public Overlay(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	/**
	 * Multiplies where a is below 0.5 and screens above it, as ColorUtil.overlay does per
	 * channel: a 0.25, b 0.5 gives 0.25; a 0.75, b 0.5 gives 0.75. Continuous at a = 0.5.
	 */
	@Override
	public float getNoise(float x, float z) {
		float a = noise1.getNoise(x, z);
		float b = noise2.getNoise(x, z);
		return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
	}

}
