/*
 * Sorts a point, given by elevation, temperature and moisture, into climate regions. Each region
 * is an inclusive box of lower and upper bounds with a display colour. getRegion tests the regions
 * in declaration order and returns the first box that contains the point, so where boxes share an
 * edge the earlier entry wins. A point that falls in no box gets programmersVoid.
 */
package com.zennolor.api.categorization;

import com.zennolor.api.features.tinting.Colors;

import java.awt.Color;

public enum Climate {

	// Mountain tops
	cold_mountain_top("cold_mountain_top", 1f,0.87f, 0.57F,0,1,0, Colors.arcticSkyBlue),
	temperate_mountain_top("temperate_mountain_top", 1f,0.87f, 0.785f,0.57F,1,0, Colors.frostGlazeWhite),
	warm_mountain_top("warm_mountain_top", 1f,0.87f, 1f,0.785F,1,0, Colors.alpineLichen),
	// Land
	ice("ice", 0.1f,0f,1f,0f, Color.decode("#ffffff").getRGB()),

	polarDesert("polar_desert",0.25f, 0.1f, 1f, 0f, Color.decode("#d3d4d3").getRGB()),

	tundra("tundra",0.4f, 0.25f, 1f, 0f, Color.decode("#738281").getRGB()),

	coniferousForest("coniferous_forest", 0.5f, 0.4f, 1f, 0.55f, Color.decode("#3b5f5e").getRGB()),

	coolDesert("cool_desert",0.72f, 0.4f, 0.2f, 0f, Color.decode("#d7ce92").getRGB()),

	coolShrubland("cool_shrubland", 0.72f, 0.4f, 0.4f, 0.2f, Color.decode("#b1b383").getRGB()),

	mixedForest("mixed_forest", 0.72f, 0.5f, 1f, 0.55f, Color.decode("#529677").getRGB()),

	steppe("steppe", 0.68f, 0.4f, 0.55f, 0.4f, Color.decode("#68965a").getRGB()),

	hotDesert("hot_desert", 1f, 0.7f, 0.2f, 0f, Color.decode("#f3df6a").getRGB()),

	hotScrubland("hot_shrubland", 1f, 0.7f, 0.4f, 0.2f, Color.decode("#bec16d").getRGB()),

	chaparral("chaparral", 0.85f, 0.68f, 0.65f, 0.4f, Color.decode("#95c764").getRGB()),

	deciduousForest("deciduous_forest", 0.85f, 0.72f, 1f, 0.65f, Color.decode("#6bc781").getRGB()),

	tropical_forest("tropical_forest", 1f, 0.8f, 1f, 0.85f, Color.decode("#0f260b").getRGB()),

	tropical_seasonal_forest("tropical_seasonal_forest", 1f, 0.8f, 0.85f, 0.6f, Color.decode("#85d950").getRGB()),

	savanna("savanna", 1f, 0.85f, 0.6f, 0.3f, Color.decode("#e1eb75").getRGB()),


	// Coasts
	frozenCoast("frozen_coast", 0.42F,0.39f, 0.215f,0,1,0, Colors.frostGlazeWhite),
	coldCoast("cold_coast", 0.42F,0.39f, 0.57f,0.215F,1,0, Colors.portraYellowBase),
	temperateCoast("temperate_coast", 0.42F,0.39f, 0.785f,0.57F,1,0, Colors.portraYellowLight),
	warmCoast("warm_coast", 0.42F,0.39f, 1f,0.785F,1,0, Colors.portraYellowLightest),

	// Seas
	frozenSea("frozen_sea", 0.39f,Elevation.sea.elevation,0.2f,0,1,0, Colors.portraBlueLightest),
	coldSea("cold_sea", 0.39f,Elevation.sea.elevation,0.4f,0.2f,1,0, Color.decode("#7380a8").getRGB()),
	temperateSea("temperate_sea", 0.39f,Elevation.sea.elevation,0.6f,0.4f,1,0, Color.decode("#a1ccd2").getRGB()),
	warmSea("warm_sea", 0.39f,Elevation.sea.elevation,1f,0.6f,1,0, Color.decode("#82abbb").getRGB()),

	// Oceans
	frozenOcean("frozen_ocean", Elevation.sea.elevation,0f,0.2f,0,1,0, Colors.portraBlueLight),
	coldOcean("cold_ocean", Elevation.sea.elevation,0f,0.4f,0.2f,1,0, Color.decode("#4e5080").getRGB()),
	temperateOcean("temperate_ocean", Elevation.sea.elevation,0f,0.6f,0.4f,1,0, Color.decode("#224f6e").getRGB()),
	warmOcean("warm_ocean", Elevation.sea.elevation,0f,1f,0.6f,1,0, Color.decode("#153850").getRGB()),

	// Fallback when no region matches
	programmersVoid("empty", -1f,-1f,-1f,-1f, Color.black.getRGB());


	public final String name;
	public final float tempUpper;
	public final float tempLower;
	public final float moistUpper;
	public final float moistLower;
	public final float elevationUpper;
	public final float elevationLower;
	public final int rgb;
	/**
	 * Holds the 15 land climates plus the 4 coasts; mountain tops, seas, oceans and
	 * programmersVoid are left out.
	 */
	public static final Climate[] all_land = {ice, polarDesert, tundra, coniferousForest, coolDesert, coolShrubland, mixedForest,
			steppe, hotDesert, hotScrubland, chaparral, deciduousForest, tropical_forest, tropical_seasonal_forest, savanna,
			coldCoast, frozenCoast, temperateCoast, warmCoast};

	Climate(String name, float tempUpper, float tempLower, float moistUpper, float moistLower, int rgb) {
		// Entries built with this constructor get the land elevation band of 0.42 to 0.87.
		this(name,0.87f,0.42f, tempUpper, tempLower, moistUpper, moistLower, rgb);
	}
	Climate(String name, float elevationUpper, float elevationLower, float tempUpper, float tempLower, float moistUpper, float moistLower, int rgb) {
		this.name = name;
		this.elevationUpper = elevationUpper;
		this.elevationLower = elevationLower;
		this.tempUpper = tempUpper;
		this.tempLower = tempLower;
		this.moistUpper = moistUpper;
		this.moistLower = moistLower;
		this.rgb = rgb;
	}

	/**
	 * Midpoint of the temperature band: tundra's 0.25 to 0.4 gives 0.325, and programmersVoid
	 * gives -1.
	 */
	public float getTemperature() {
		return (this.tempLower + this.tempUpper) / 2f;
	}

	public float getRainfall() {
		return (this.moistLower + this.moistUpper) / 2f;
	}

	public int getRgb() {
		return rgb;
	}

	/**
	 * Shared edges go to the earlier entry when temperature and moisture fit both: elevation 0.87
	 * is a mountain top rather than land, 0.42 is land rather than coast, 0.39 is coast rather
	 * than sea, and 0.15 is sea rather than ocean. Within land, elevation 0.5, temperature 0.72
	 * and moisture 0.3 fit both coolShrubland and hotScrubland, and the result is coolShrubland.
	 */
	public static Climate getRegion(float elevation, float temperature, float moisture) {
		for (Climate climate : values()) {
			if (elevation >= climate.elevationLower && elevation <= climate.elevationUpper &&
				temperature >= climate.tempLower && temperature <= climate.tempUpper &&
				moisture >= climate.moistLower && moisture <= climate.moistUpper) {
				return climate;
			}
		}
		// Also reached for NaN inputs, since every comparison with NaN is false.
		return programmersVoid;
	}
}
