/*
 * Combines two noise sources at each point by dividing the second by one minus the first: second
 * 0.3, first 0.5 give 0.6.
 */
package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class ColorDodge implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public ColorDodge(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	@Override
	public float getNoise(float x, float z) {

		return noise2.getNoise(x, z) / (1 - noise1.getNoise(x, z));
	}

}
