/*
 * Wraps one float as a Noise field, built only through of, whose getNoise ignores both
 * coordinates.
 */
package com.zennolor;

import com.zennolor.noise2d.Noise;

/**
 * The same value everywhere.
 */
public class Constant implements Noise {

	private final float value;

	private Constant(float value) {
		this.value = value;
	}

	/**
	 * The constructor is private, so every instance comes from here.
	 */
	public static Noise of(float value) {
		return new Constant(value);
	}

	@Override
	public float getNoise(float x, float z) {
		return value;
	}

}
