/*
 * Combines two noise fields point by point by taking the larger value; Noise.max builds one from
 * this field and another.
 */
package com.zennolor.noise2d.blending;

import com.zennolor.noise2d.Noise;

public class Lighten implements Noise {

	private final Noise noise1;
	private final Noise noise2;

	public Lighten(Noise noise1, Noise noise2) {
		this.noise1 = noise1;
		this.noise2 = noise2;
	}

	/**
	 * Keeps the larger of the two values.
	 */
	@Override
	public float getNoise(float x, float z) {
		// Both fields are sampled on every call, and a NaN from either one gives NaN.
		return Math.max(noise1.getNoise(x, z), noise2.getNoise(x, z));
	}

}
