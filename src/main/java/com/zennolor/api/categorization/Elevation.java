/*
 * Maps an elevation value to a named band. get checks the bands from the highest threshold down
 * and returns the first one reached, so 0.6 gives lowland and anything below 0 gives ocean.
 */
package com.zennolor.api.categorization;

import com.zennolor.api.features.tinting.Colors;

public enum Elevation {
	mountain(0.85f, Colors.lotusWhite),
	highland(0.7f, Colors.fern),
	lowland(0.5f, Colors.sapGreen),
	coast(0.4f, Colors.portraYellowBase),
	sea(0.15f, Colors.portraBlueBase),
	ocean(0f, Colors.portraBlueDark);

	public final float elevation;
	public final int rgb;

	Elevation(float elevation, int rgb) {
		this.elevation = elevation;
		this.rgb = rgb;
	}

	public static Elevation get(float elevation) {
		for (Elevation e : values()) {
			if (elevation >= e.elevation) {
				return e;
			}
		}
		return ocean;
	}
}
