/*
 * Builds a single central continent. continent blends a Chebyshev and a Euclidean mask, mixes in
 * Perlin fbm, terraces the result between the coast and mountain elevations, warps it twice and
 * screens in masked ridged noise. temperature warps a sine wave along z, and rainfall warps one
 * along x and then mixes in simplex fbm. Each method resets the seed first.
 */
package com.zennolor.registeries.worldtypes;

import com.zennolor.Constant;
import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.math.Distance;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.generator.SinWave;
import com.zennolor.noise2d.warp.GradientWarp;
import com.zennolor.registeries.data.WorldType;

public class Continent implements WorldType {

	@Override
	public Noise continent(Seed seed, int size) {

		int offset = size / 2;

		seed.reset();

		// For size 1000 the two masks get 600 and 660, and both are centred at (500, 500).
		Noise mask0 = NoiseGenerator.mask(MathUtil.round(size * 0.6f), offset, offset, Distance.chebyShev);

		Noise mask1 = NoiseGenerator.mask(MathUtil.round(size * 0.66f), offset, offset, Distance.euclidean);

		Noise mask = mask0.lerp(mask1, 0.44f);
		Noise noise = NoiseGenerator.perlin(seed.next(), size / 5).fbm(6, 1.65f, 0.6f, 0.34f);
		// The ridge noise is multiplied by the mask rescaled to 0.32–0.44, which ties its strength
		// to the mask.
		Noise ridges = NoiseGenerator.perlin(seed.next(), size / 2).ridged(7, 1.618f, 0.5f, 0.5f)
				.map(MapType.hermite, 0.618f, 0.92f).warp(seed.next(), size / 3, size / 3)
				.multiply(mask.map(0.32f, 0.44f));

		// The continent draws six seeds, three before this line and three within it. For size 1000
		// the two warps use 333/76 and 200/47, and screen adds the ridges last.
		return mask.map(0.125f, 0.98f).lerp(noise, 0.35f).map(MapType.hermite, 0f, 0.98f)
				.terrace(12, NoiseGenerator.cubic(seed.next(), size / 9).scalebias(0.5f, 0.125f), Constant.of(Elevation.coast.elevation),
						Constant.of(Elevation.mountain.elevation), 0.125f)
				.warp(seed.next(), size / 3, size / 13).warp(seed.next(), size / 5, size / 21)
				.screen(ridges);

	}

	@Override
	public Noise temparature(Seed seed, int size) {

		seed.reset();

		// For size 1000 the warps use scale 333 with strength 200, then scale 200 with strength
		// 125.
		return NoiseGenerator.sinWave(size, SinWave.Type.z).warp(new GradientWarp(seed.next(), size / 3), size / 5)
				.warp(new GradientWarp(seed.next(), size / 5), size / 8)
				.map(MapType.linear, 0.6f, 0.86f);

	}

	@Override
	public Noise rainfall(Seed seed, int size) {

		seed.reset();

		// Rainfall uses the x-axis sine wave where temperature uses z, and the simplex fbm is
		// mixed in at 0.18.
		return NoiseGenerator.sinWave(size, SinWave.Type.x).warp(new GradientWarp(seed.next(), size / 4), size / 4)
				.warp(new GradientWarp(seed.next(), size / 8), size / 8)
				.map(MapType.linear, 0.6f, 0.86f)
				.lerp(NoiseGenerator.simplex(seed.next(), size / 6).fbm(3), 0.18f);

	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
