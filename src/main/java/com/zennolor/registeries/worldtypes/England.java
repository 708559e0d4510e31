/*
 * Builds an England world from a stored height image. continent mixes the image with Perlin fbm at
 * 0.12; temperature warps a sine wave along z and maps it with inverse Hermite to 0.45–0.95;
 * rainfall puts simplex noise through four gradient warps and fbm. Each method resets the seed
 * before drawing.
 */
package com.zennolor.registeries.worldtypes;

import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.core.util.HeightMapLoader;
import com.zennolor.math.MapType;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.generator.SinWave;
import com.zennolor.noise2d.warp.GradientWarp;
import com.zennolor.registeries.data.WorldType;

import java.awt.image.BufferedImage;

public class England implements WorldType {

	private final BufferedImage image = HeightMapLoader.load("england");

	@Override
	public Noise continent(Seed seed, int size) {
		seed.reset();
		Noise noise = NoiseGenerator.perlin(seed.next(), size / 8).fbm(5);
		// For size 1024 the Perlin noise uses scale 128, and the image generator receives the full
		// size.
		return NoiseGenerator.image(size, image).lerp(noise, 0.12f);
	}
	
	@Override
	public Noise temparature(Seed seed, int size) {

		seed.reset();

		return NoiseGenerator.sinWave(size, SinWave.Type.z)
				.warp(new GradientWarp(seed.next(), size / 8),
						size / 8)
				.map(MapType.inverseHermite, 0.45f, 0.95f);
	}

	@Override
	public Noise rainfall(Seed seed, int size) {

		seed.reset();

		// For size 1024 the warps use 512, 256, 170 and 128, with 1024 / 6 truncated to 170.
		return NoiseGenerator
				.simplex(seed.next(), size / 3)
				.warp(new GradientWarp(seed.next(), size / 2), size / 2)
				.warp(new GradientWarp(seed.next(), size / 4), size / 4)
				.warp(new GradientWarp(seed.next(), size / 6), size / 6)
				.warp(new GradientWarp(seed.next(), size / 8), size / 8)
				.fbm(5, 1.65f, 0.5f, 0.5f)
				.map(MapType.quintic, 0.12f, 0.88f);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
