/*
 * Per-season growth and leaf settings for a tree, created through a Builder whose defaults give a
 * growth modifier of 1, no flowering and no fruit.
 */
package com.zennolor.api.features.botanic.trees.config;

import com.zennolor.math.MathUtil;

public record TreeSeasonalRule(float growthModifier, float growthChance, float rotResistance, byte maxLeafDensity,
		int maxLeafNeighbours, boolean canFlower, boolean canFruit) {

	public static class Builder {
		private float growthModifier;
		/**
		 * Feeds the growthChance component when build() runs.
		 */
		private float growthChange;
		private float rotResistance;
		private int maxLeafDensity;
		private int maxLeafNeighbours;
		/**
		 * Both flags start false and can only be switched on, never back off.
		 */
		private boolean allowFlowering;
		private boolean allowFruits;

		public Builder() {
			growthModifier = 1f;
			growthChange = 0.382f;
			rotResistance = 0.382f;
			maxLeafDensity = 4;
			maxLeafNeighbours = 6;
			allowFlowering = false;
			allowFruits = false;
		}

		public Builder setAllowFlowering() {
			this.allowFlowering = true;
			return this;
		}

		public Builder setAllowFruits() {
			this.allowFruits = true;
			return this;
		}

		public Builder setMaxLeafDensity(int maxLeafDensity) {
			// Passed through MathUtil.clamp with bounds 0 and 3 before storage, and build()
			// narrows the stored int to a byte.
			this.maxLeafDensity = MathUtil.clamp(maxLeafDensity, 0, 3);
			return this;
		}

		public Builder setMaxNeighbours(int neighbours) {
			this.maxLeafNeighbours = neighbours;
			return this;
		}

		public Builder setGrowthModifier(float growthModifier) {
			this.growthModifier = growthModifier;
			return this;
		}

		public Builder setGrowthChange(float growthChange) {
			this.growthChange = growthChange;
			return this;
		}

		public Builder setRotResistance(float rotResistance) {
			this.rotResistance = rotResistance;
			return this;
		}

		public TreeSeasonalRule build() {
			return new TreeSeasonalRule(growthModifier, growthChange, rotResistance, (byte) maxLeafDensity,
					maxLeafNeighbours, allowFlowering, allowFruits);
		}
	}
}
