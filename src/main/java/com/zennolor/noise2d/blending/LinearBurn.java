/*
 * Adds two noise sources at each point and subtracts one: 0.7 and 0.6 give 0.3, two halves give 0.
 */
package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class LinearBurn implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public LinearBurn(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	@Override
	public float getNoise(float x, float z) {
		return noise1.getNoise(x,z) + noise2.getNoise(x,z) - 1;
	}

}
