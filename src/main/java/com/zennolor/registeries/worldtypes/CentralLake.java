/*
 * Builds a world with a lake in the middle. continent lowers fractal cubic terrain toward an
 * inverted central mask and multiplies it by the inverted lake shape. rainfall takes the maximum
 * of ridged-noise moisture and the rescaled lake, which raises the value where the lake lies.
 * temperature and rainfall are bounded by Climate values.
 */
package com.zennolor.registeries.worldtypes;

import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.math.MapType;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.data.WorldType;

public class CentralLake implements WorldType {

	/**
	 * lake draws three seeds without resetting. Both continent and rainfall call it after exactly
	 * one draw, so in each it receives the second to fourth seeds.
	 */
	private Noise lake(Seed seed, int size) {
		int offset = size / 2;
		return NoiseGenerator.mask(size / 4, offset, offset).warp(seed.next(), size / 2, size / 2)
				.warp(seed.next(), size / 8, size / 8).warp(seed.next(), size / 16, size / 16);
	}

	@Override
	public Noise continent(Seed seed, int size) {

		int offset = size / 2;

		seed.reset();

		// For size 900 the cubic noise uses scale 100, and the mask gets 450 and is centred at
		// (450, 450).
		Noise surface = NoiseGenerator.cubic(seed.next(), size / 9)
				.fbm(5)
				.map(MapType.hermite)
				.curve(6)
				.range(Elevation.lowland.elevation, 1f)
				.lerp(NoiseGenerator.mask(size / 2, offset, offset).invert(), 0.65f);

		return surface.multiply(lake(seed, size).invert());
	}

	@Override
	public Noise temparature(Seed seed, int size) {

		seed.reset();

		return NoiseGenerator.perlin(seed.next(), size / 6).fbm(5).map(MapType.hermite).range(Climate.savanna.getTemperature(),
				Climate.hotDesert.tempUpper);
	}

	@Override
	public Noise rainfall(Seed seed, int size) {

		seed.reset();

		// Java evaluates the simplex seed before the max argument, which keeps lake in second-draw
		// position.
		return NoiseGenerator.simplex(seed.next(), size / 3).ridged(5).invert().map(MapType.hermite).range(Climate.savanna.moistUpper,
				Climate.hotDesert.moistLower)
				.max(lake(seed,size).map(0f, 0.25f));

	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
