/*
 * Precomputes leaf colours into lookup tables: nine moisture steps per Season, plus one nine-step
 * table for sick leaves. The Builder blends a base tint toward a dry colour at low moisture and a
 * wet colour at high moisture, with optional per-season colours, and the getters then index the
 * tables directly.
 */
package com.zennolor.api.features.botanic.trees.config;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.tinting.ColorUtil;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.math.MathUtil;

import java.util.HashMap;
import java.util.Map;

public record LeafColorProvider(int[] lut, int[] sickLut) {
	private static final int moistureSteps = 9;

	public int getColor(Season season, int moisture) {
		// One row per season ordinal and one column per moisture step: season ordinal 2 with
		// moisture 5 gives 2 * 9 + 5 = 23.
		int flatIndex = season.ordinal() * moistureSteps + MathUtil.clamp(moisture, 0, moistureSteps - 1);

		// When MathUtil.inBounds rejects the index, the first entry is returned instead of
		// throwing.
		if (!MathUtil.inBounds(flatIndex, 0, lut.length))
			return lut[0];

		return lut[flatIndex];
	}
	public int getSickColor(int moisture) {
		int flatIndex = MathUtil.clamp(moisture, 0, moistureSteps - 1);

		if (!MathUtil.inBounds(flatIndex, 0, sickLut.length))
			return sickLut[0];

		return sickLut[flatIndex];
	}

	public static class Builder {
		private int tint;
		private int dry;
		private int wet;
		private float moistureBlend;

		private int sickColor;

		private final Map<Season, TintSet> seasonalColors;

		public Builder() {
			tint = Colors.portraGreenBase;
			dry = Colors.portraBeigeLight;
			wet = Colors.portraGreenDarkest;
			moistureBlend = 0.385f;
			sickColor = Colors.deadLeafBrown;
			seasonalColors = new HashMap<>();
		}

		public Builder setBaseColors(int tint, int dry, int wet) {
			this.tint = tint;
			this.dry = dry;
			this.wet = wet;
			return this;
		}

		public Builder setSickColor(int sickColor) {
			this.sickColor = sickColor;
			return this;
		}

		public Builder setSeasonalColor(Season season, int tint, int dry, int wet) {
			seasonalColors.put(season, new TintSet(tint, dry, wet));
			return this;
		}

		/**
		 * Copies the dry and wet colours held at call time, so a later setBaseColors does not
		 * change this season's entry.
		 */
		public Builder setSeasonalColor(Season season, int tint) {
			seasonalColors.put(season, new TintSet(tint, dry, wet));
			return this;
		}

		public Builder setMoistureBlend(float moistureBlend) {
			this.moistureBlend = MathUtil.float01(moistureBlend);
			return this;
		}

		public LeafColorProvider build() {
			int szMoisture = moistureSteps;
			int szSeason = Season.values().length;

			int length = szMoisture * szSeason;
			int[] lut = new int[length];
			int[] sickLut = new int[szMoisture];

			for (int i = 0; i < szSeason; i++) {
				Season season = Season.values()[i];
				int cTint = tint;
				int cDry = dry;
				int cWet = wet;
				
				if (seasonalColors.containsKey(season)) {
					TintSet set = seasonalColors.get(season);
					cTint = set.tint;
					cDry = set.dry;
					cWet = set.wet;
				}

				for (int j = 0; j < szMoisture; j++) {
					int index = i * szMoisture + j;
					// Steps 0 to 3 blend toward dry with weight moistureBlend * (1 - j/4): at the
					// default 0.385, step 0 uses 0.385 and step 3 about 0.096; step 4 is the plain
					// tint, and steps 5 to 8 blend toward wet, reaching 0.385 at step 8.
					if (j < 4) {
						float tangent = moistureBlend * (1f - (j / 4f));
						lut[index] = ColorUtil.overlay(cTint, cDry, tangent);
					} else if (j > 4) {
						float tangent = moistureBlend * ((j - 4) / 4f);
						lut[index] = ColorUtil.overlay(cTint, cWet, tangent);
					} else {
						lut[index] = cTint;
					}
				}
			}

			// The sick table always uses the base tint, dry and wet colours, never seasonal ones,
			// and places sickColor only at the middle step 4.
			for (int j = 0; j < szMoisture; j++) {
				if (j < 4) {
					float tangent = moistureBlend * (1f - (j / 4f));
					sickLut[j] = ColorUtil.overlay(tint, dry, tangent);
				} else if (j > 4) {
					float tangent = moistureBlend * ((j - 4) / 4f);
					sickLut[j] = ColorUtil.overlay(tint, wet, tangent);
				} else {
					sickLut[j] = sickColor;
				}
			}

			return new LeafColorProvider(lut, sickLut);
		}
	}

	private record TintSet(int tint, int dry, int wet) {}
	
}
