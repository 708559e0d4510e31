/*
 * Combines two noise sources at each point as one minus the second's complement over the first:
 * first 0.5, second 0.75 give 0.5.
 */
package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class ColorBurn implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public ColorBurn(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	@Override
	public float getNoise(float x, float z) {
		return 1 - (1 - noise2.getNoise(x, z)) / noise1.getNoise(x, z);
	}

}
