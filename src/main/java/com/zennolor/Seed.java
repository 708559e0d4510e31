/*
 * Wraps an int counter that goes up by one per step and keeps its starting value for reset.
 * copyOf(iteration) first moves this seed forward by iteration * 668265261 steps, wrapping on int
 * overflow, and then returns a new Seed whose source is that advanced value.
 */
package com.zennolor;

import java.io.Serializable;

public class Seed implements Serializable {

	private int seed;
	private final int source;

	public static Seed of(int seed) {
		return new Seed(seed);
	}

	public Seed(int seed) {
		this.seed = seed;
		this.source = seed;
	}

	public int next() {
		return ++seed;
	}

	public int moveIteration(int iteration) {
		for (int i = 0; i < iteration; i++) {
			++seed;
		}
		return seed;
	}

	public void reset() {
		this.seed = source;
	}

	public int getSeed() {
		return this.seed;
	}

	public int getSource() {
		return this.source;
	}

	public Seed copyOf(int iteration) {
		final int stride = 668265261;
		moveIteration(iteration * stride);
		return of(seed);
	}

	public Seed copyOf() {
		return of(seed);
	}
}
