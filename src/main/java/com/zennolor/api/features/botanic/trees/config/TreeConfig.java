/*
 * Bundles every parameter of one tree species into a record registered as a RegisteryObject,
 * assembled through a Builder. The Builder starts from a complete default tree (traits, trunk,
 * inner and outer branches, roots, wind and a default leaf colour provider), so callers only
 * override what differs, and build() refuses a tree with no seasonal rule. Nested builders passed
 * to setSeasonalRule and setColorProvider are built at once, so later changes to them are not
 * picked up.
 */
package com.zennolor.api.features.botanic.trees.config;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.features.botanic.trees.graph.TreeShape;
import com.zennolor.features.botanic.trees.leaf.LeafShape;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.HashMap;
import java.util.Map;

public record TreeConfig(
		String id,
		String name,
		String family,
		TreeTraits traits,
		TrunkRule trunkRule,
		BranchRule innerRule,
		BranchRule outerRule,
		RootRule rootRule,
		WindRule windRule,
		Map<Season, TreeSeasonalRule> seasonalRules,
		LeafColorProvider colorProvider) implements RegisteryObject {


	/**
	 * Integer division of trait height by trunk segment length: the default height 12 and length 2
	 * give 6, and height 13 also gives 6; a length of 0 throws ArithmeticException.
	 */
	public int getMaxDepth() {
		return traits.height() / trunkRule.length();
	}

	public static class Builder {
		private final String id;
		private final String name;

		private String family;
		private TreeTraits traits;
		private TrunkRule trunkRule;
		private BranchRule innerRule;
		private BranchRule outerRule;
		private RootRule rootRule;
		private WindRule windRule;
		private final Map<Season, TreeSeasonalRule> seasonalRules;
		private LeafColorProvider colorProvider;

		public Builder(String id, String name) {
			this.id = id;
			this.name = name;
			// family stays equal to name until setFamily replaces it.
			this.family = name;
			
			traits = new TreeTraits(50, TreeShape.cube, LeafShape.cube, 5, 12, false);
			trunkRule = new TrunkRule(0.785f, 1f, 0.215f, 0.382f, 2);
			innerRule = new BranchRule(0.618f, 0.382f, 3, 24f, 45f);
			// Outer branches differ from inner ones only in the sign of gravity, 24f versus -24f.
			outerRule = new BranchRule(0.618f, 0.382f, 3, -24f, 45f);
			// Roots default to the soil key "air", which the four-argument setRootRule also uses.
			rootRule = new RootRule(5, 5, -24.5f, 45f, "air");
			windRule = new WindRule(0, 0f);
			seasonalRules = new HashMap<>();
			colorProvider = new LeafColorProvider.Builder().build();
		}

		public Builder setFamily(String family) {
			this.family = family;
			return this;
		}

		public Builder setTreeTraits(int age, TreeShape shape, LeafShape leafShape, int radius, int height,
				boolean isEverGreen) {
			traits = new TreeTraits(age, shape, leafShape, radius, height, isEverGreen);
			return this;
		}

		public Builder setTrunkRule(float volumeRatio, float radius, float splitSize, float branchHeight, int length) {
			trunkRule = new TrunkRule(volumeRatio, radius, splitSize, branchHeight, length);
			return this;
		}

		public Builder setInnerBranchRule(float volumeRatio, float splitSize, int branchLength, float gravity,
				float angle) {
			innerRule = new BranchRule(volumeRatio, splitSize, branchLength, gravity, angle);
			return this;
		}

		public Builder setOuterBranchRule(float volumeRatio, float splitSize, int branchLength, float gravity,
				float angle) {
			outerRule = new BranchRule(volumeRatio, splitSize, branchLength, gravity, angle);
			return this;
		}

		public Builder setRootRule(int maxDepth, int rootLength, float gravity, float angle, String key) {
			rootRule = new RootRule(maxDepth, rootLength, gravity, angle, key);
			return this;
		}
		public Builder setRootRule(int maxDepth, int rootLength, float gravity, float angle) {
			return setRootRule(maxDepth, rootLength, gravity, angle, "air");
		}
		/**
		 * Stores only the container's key string in the RootRule.
		 */
		public Builder setRootRule(int maxDepth, int rootLength, float gravity, float angle, RegistryContainer<GeoMaterial> soil) {
			return setRootRule(maxDepth, rootLength, gravity, angle, soil.getKey());
		}
		
		public Builder setWindRule(int scale, float power) {
			windRule = new WindRule(scale, power);
			return this;
		}
		
		public Builder setSeasonalRule(Season season, TreeSeasonalRule.Builder builder) {
			seasonalRules.put(season, builder.build());
			return this;
		}

		public Builder setColorProvider(LeafColorProvider.Builder builder) {
			colorProvider = builder.build();
			return this;
		}

		public TreeConfig build() {
			// At least one setSeasonalRule call is required, and the exception names the tree by
			// id and name.
			if (seasonalRules.isEmpty())
				throw new RuntimeException("No seasonal rule registered for tree: " + id + ":" + name);
			
			// The seasonalRules map is passed on as is, not copied, so the config and this builder
			// share it and a later setSeasonalRule on the same builder also changes the built
			// config.
			return new TreeConfig(id, name, family, traits, trunkRule, innerRule, outerRule, rootRule, windRule, seasonalRules, colorProvider);
		}
	}
}
