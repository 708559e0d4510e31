package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class Screen implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public Screen(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	/**
	 * Computes 1 - (1 - a)(1 - b), the inverse of multiply: 0.5 and 0.5 give 0.75. Both inputs in
	 * 0..1 keep the result in 0..1.
	 */
	@Override
	public float getNoise(float x, float z) {
		return 1 - (1 - noise1.getNoise(x, z)) * (1 - noise2.getNoise(x, z));
	}

}
