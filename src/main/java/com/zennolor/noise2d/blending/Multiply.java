package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class Multiply implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public Multiply(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	/**
	 * Computes a * b: 0.5 and 0.5 give 0.25. Both inputs in 0..1 keep the result in 0..1.
	 */
	@Override
	public float getNoise(float x, float z) {
		return noise1.getNoise(x, z) * noise2.getNoise(x, z);
	}

}
