/*
 * Per-season limits for flora: whether germination, flowering and fruits are allowed, an age cap
 * and a growth chance. The builder starts with everything disallowed.
 */
package com.zennolor.api.features.botanic.flora.config;

import com.zennolor.math.MathUtil;

public record FloraSeasonalRule(
        boolean allowGermination,
        boolean allowFlowering,
        boolean allowFruits,
        int maxAge,
        float growthChance
) {
    public static class Builder {

        private boolean allowGermination;
        private boolean allowFlowering;
        private boolean allowFruits;

        private int maxAge;
        /**
         * Becomes the record's growthChance component; it is not range-checked.
         */
        private float growthChange;

        /**
         * Defaults: no germination, flowering or fruits, max age 4 (the top of the clamp range),
         * and growth chance 0.5.
         */
        public Builder() {
            allowGermination = false;
            allowFlowering = false;
            allowFruits = false;

            maxAge = 4;
            growthChange = 0.5F;
        }

        /**
         * The allow methods only switch flags on; none can switch one back off.
         */
        public Builder allowGermination() {
            this.allowGermination = true;
            return this;
        }

        public Builder allowFlowering() {
            this.allowFlowering = true;
            return this;
        }

        public Builder allowFruits() {
            this.allowFruits = true;
            return this;
        }

        /**
         * Clamped to 0..4, so 9 becomes 4 and -1 becomes 0.
         */
        public Builder setMaxAge(int maxAge) {
            this.maxAge = MathUtil.clamp(maxAge, 0, 4);
            return this;
        }

        public Builder setGrowthChange(float growthChange) {
            this.growthChange = growthChange;
            return this;
        }

        public FloraSeasonalRule build() {
            return new FloraSeasonalRule(allowGermination, allowFlowering, allowFruits, maxAge, growthChange);
        }
    }
}
