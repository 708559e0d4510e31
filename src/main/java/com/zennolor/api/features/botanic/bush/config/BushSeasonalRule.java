/*
 * Per-season behaviour for bushes: growth and rot values, a leaf density limit, a leaf rule, and
 * whether flowering and fruiting are allowed. The builder starts from fixed defaults and clamps
 * the leaf density.
 */
package com.zennolor.api.features.botanic.bush.config;

import com.zennolor.features.botanic.bush.BushRules;
import com.zennolor.math.MathUtil;

public record BushSeasonalRule(
        float growthChance,
        float rotResistance,

        byte maxLeafDensity,

        BushRules leafRule,

        boolean canFlower,
        boolean canFruit

) {

    public static class Builder {

        /**
         * Holds the value that becomes the record's growthChance component.
         */
        private float growthChange;
        private float rotResistance;

        /**
         * Kept as an int and narrowed to byte only in build.
         */
        private int maxLeafDensity;

        private BushRules rule;

        private boolean allowFlowering;
        private boolean allowFruits;

        /**
         * Defaults: 0.382 for both growth and rot resistance, the maximum density of 3, the grow
         * rule, and no flowering or fruiting.
         */
        public Builder() {
            growthChange = 0.382f;
            rotResistance = 0.382f;

            maxLeafDensity = 3;

            rule = BushRules.grow;

            allowFlowering = false;
            allowFruits = false;
        }

        /**
         * One-way switch; there is no setter to turn it back off.
         */
        public Builder setAllowFlowering() {
            this.allowFlowering = true;
            return this;
        }

        public Builder setAllowFruits() {
            this.allowFruits = true;
            return this;
        }

        /**
         * Despite its name, this sets maxLeafDensity, clamped to 0..3, so 7 becomes 3 and -2
         * becomes 0.
         */
        public Builder setMaxAge(int maxLeafDensity) {
            this.maxLeafDensity = MathUtil.clamp(maxLeafDensity, 0, 3);
            return this;
        }

        public Builder setRule(BushRules rule) {
            this.rule = rule;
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

        /**
         * The default and the clamp both keep density within 0..3, so the byte cast does not
         * change the value.
         */
        public BushSeasonalRule build() {
            return new BushSeasonalRule(growthChange, rotResistance, (byte) maxLeafDensity, rule, allowFlowering, allowFruits);
        }
    }
}
