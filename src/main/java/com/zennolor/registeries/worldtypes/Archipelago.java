/*
 * Builds an island world. continent multiplies rescaled fractal cubic noise by a warped mask
 * centred at (size / 2, size / 2), passes the product through steps with 16 and a simplex-driven
 * argument, and then warps it twice more. temperature warps a sine wave along z, and rainfall
 * stacks four warps on simplex noise before fbm. Each method resets the seed before drawing from
 * it.
 */
package com.zennolor.registeries.worldtypes;

import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.generator.SinWave;
import com.zennolor.registeries.data.WorldType;

public class Archipelago implements WorldType {

	@Override
	public Noise continent(Seed seed, int size) {

		int offset = size / 2;

		seed.reset();

		// For size 1000 the mask gets round(520), is centred at (500, 500) and is warped with 250
		// and 250.
		Noise mask = NoiseGenerator.mask(MathUtil.round(size * 0.52f), offset, offset).map(0, 0.28f).warp(seed.next(),
				size / 4, size / 4);
		// The cubic noise uses scale size / 12, for example 83 when size is 1000, and range is
		// given the sea elevation as its lower bound.
		return NoiseGenerator.cubic(seed.next(), size / 12).fbm(3, 2, 0.5f, 0.5f).map(MapType.quintic, 0.08f, 0.92f).range(Elevation.sea.elevation,1f)
				.multiply(mask)
				.steps(16,
						NoiseGenerator.simplex(seed.next(), size / 6).map(0.38f, 0.62f)
								.scalebias(0.4f, 0.6f))
				.warp(seed.next(), size / 16, size / 32)
				.warp(seed.next(), size / 32, size / 64);

	}

	@Override
	public Noise temparature(Seed seed, int size) {

		seed.reset();

		return NoiseGenerator.sinWave(size, SinWave.Type.z).warp(seed.next(), size / 8, size / 8).map(0.57f, 0.92f);

	}

	@Override
	public Noise rainfall(Seed seed, int size) {

		seed.reset();

		// The simplex base here uses size / 6, where Antartica uses size / 3.
		return NoiseGenerator.simplex(seed.next(), size / 6).warp(seed.next(), size / 2, size / 2)
				.warp(seed.next(), size / 4, size / 4).warp(seed.next(), size / 6, size / 6)
				.warp(seed.next(), size / 8, size / 8).fbm(5, 1.65f, 0.5f, 0.5f)
				.map(MapType.quintic, 0.12f, 0.88f);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
