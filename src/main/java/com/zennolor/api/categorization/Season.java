/*
 * Lists twelve seasons, three for each quarter of the year, each with a month name, a tint colour
 * and an evaporation rate. Declaration order matters: Calendar works out the day range of each
 * season from its ordinal, and next follows the same order.
 */
package com.zennolor.api.categorization;

import com.zennolor.api.features.tinting.Colors;

public enum Season {
	// Spring
	EARLY_SPRING("march", Colors.portraGreenLightest, 0.385f),
	MID_SPRING("april", Colors.portraGreenLight, 0.57f),
	LATE_SPRING("may", Colors.portraGreenBase, 0.618f),

	// Summer
	EARLY_SUMMER("june", Colors.portraYellowBase, 1.215f),
	MID_SUMMER("july", Colors.portraYellowLight, 1.618f),
	LATE_SUMMER("august", Colors.portraOrangeLight, 1.385f),

	// Autumn
	EARLY_AUTUMN("september", Colors.portraOrangeBase, 0.385f),
	MID_AUTUMN("october", Colors.portraOrangeDark, 0.3f),
	LATE_AUTUMN("november", Colors.portraBrownBase, 0.215f),

	// Winter
	EARLY_WINTER("december", Colors.portraBrownLight, 0.1f),
	MID_WINTER("january", Colors.arcticSkyBlue, 0.1f),
	LATE_WINTER("februari", Colors.frostGlazeWhite, 0.1f);

	public final String month;
	public final int colorTone;
	public final float evapRate;

	Season(String month, int colorTone, float evapRate) {
		this.month = month;
		this.colorTone = colorTone;
		this.evapRate = evapRate;
	}

	public String getMonth() {
		return this.month;
	}

	/**
	 * Wraps at the end, so LATE_WINTER.next() is EARLY_SPRING.
	 */
	public Season next() {
		Season[] values = Season.values();
		return values[(this.ordinal() + 1) % values.length];
	}

	/**
	 * These four checks test membership in each group of three by identity, so a null season gives
	 * false from all of them.
	 */
	public static boolean isSpring(Season season) {
		return season == EARLY_SPRING || season == MID_SPRING || season == LATE_SPRING;
	}

	public static boolean isSummer(Season season) {
		return season == EARLY_SUMMER || season == MID_SUMMER || season == LATE_SUMMER;
	}

	public static boolean isAutumn(Season season) {
		return season == EARLY_AUTUMN || season == MID_AUTUMN || season == LATE_AUTUMN;
	}

	public static boolean isWinter(Season season) {
		return season == EARLY_WINTER  || season == MID_WINTER || season == LATE_WINTER;
	}
}
