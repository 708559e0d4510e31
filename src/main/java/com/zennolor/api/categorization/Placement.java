/*
 * Groups integer codes for biome and flora placement types; the two groups reuse the same numbers,
 * so a code only has a meaning together with its group.
 */
package com.zennolor.api.categorization;

public class Placement {
	public static class Biome {
		public static final int normal = 0;
		public static final int dry = 1;
		public static final int wet = 2;
		public static final int swamp = 3;
		public static final int river = 4;
		public static final int lake = 5;
	}

	public static class Flora {
		public static final int land = 0;
		public static final int near_water = 1;
		public static final int under_water = 2;
		public static final int surface_water = 3;
	}
}
