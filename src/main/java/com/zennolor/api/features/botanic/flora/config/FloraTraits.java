/*
 * Growth traits of a flora kind: resistances, a growth rate for each soil type, moisture use,
 * flowering range, light need and root invasiveness. The builder fills preset defaults, and only
 * the flowering range is clamped.
 */
package com.zennolor.api.features.botanic.flora.config;

import com.zennolor.math.MathUtil;

/**
 * Components are positional, so build must pass them in exactly this order.
 */
public record FloraTraits(
        float sicknessResistance,
        float rotResistance,

        // soil growth rate
        float sandGrowthRate,
        float loamGrowthRate,
        float clayGrowthRate,
        float peatGrowthRate,

        int moistureConsumptionRate,

        int floweringRange,
        int requiredLight,

        boolean rootInvasive
) {

    public static class Builder {

        private float sicknessResistance;
        private float rotResistance;

        private float sandGrowthRate;
        private float loamGrowthRate;
        private float clayGrowthRate;
        private float peatGrowthRate;

        private int moistureConsumptionRate;

        private int floweringRange;
        private int requiredLight;

        private boolean rootInvasive;

        /**
         * Defaults: sickness resistance 0.785, rot resistance 0.382, a rate of 1 on every soil,
         * moisture consumption 1, flowering range 5, required light 8, and not root-invasive.
         */
        public Builder() {
            sicknessResistance = 0.785f;
            rotResistance = 0.382f;

            sandGrowthRate = 1;
            loamGrowthRate = 1;
            clayGrowthRate = 1;
            peatGrowthRate = 1;

            moistureConsumptionRate = 1;

            floweringRange = 5;
            requiredLight = 8;

            rootInvasive = false;
        }

        /**
         * Neither resistance setter checks its range.
         */
        public Builder setSicknessResistance(float sicknessResistance) {
            this.sicknessResistance = sicknessResistance;
            return this;
        }

        public Builder setRotResistance(float rotResistance) {
            this.rotResistance = rotResistance;
            return this;
        }

        /**
         * Applies one rate to all four soils, overwriting any rates set per soil earlier.
         */
        public Builder setSoilGrowthRates(float growthRate) {
            this.sandGrowthRate = growthRate;
            this.loamGrowthRate = growthRate;
            this.clayGrowthRate = growthRate;
            this.peatGrowthRate = growthRate;
            return this;
        }

        /**
         * Arguments go in the order sand, loam, clay, peat, matching the fields.
         */
        public Builder setSoilGrowthRates(float sand, float loam, float clay, float peat) {
            this.sandGrowthRate = sand;
            this.loamGrowthRate = loam;
            this.clayGrowthRate = clay;
            this.peatGrowthRate = peat;
            return this;
        }

        /**
         * Not validated, so zero or negative consumption is stored unchanged.
         */
        public Builder setMoistureConsumption(int consumptionRate) {
            this.moistureConsumptionRate = consumptionRate;
            return this;
        }

        /**
         * Clamped to 1..32, so 0 becomes 1 and 40 becomes 32.
         */
        public Builder setFloweringRange(int floweringRange) {
            this.floweringRange = MathUtil.clamp(floweringRange, 1, 32);
            return this;
        }

        /**
         * Stored without a range check, unlike the flowering range.
         */
        public Builder setRequiredLight(int requiredLight) {
            this.requiredLight = requiredLight;
            return this;
        }

        /**
         * There is no way to make a flora non-invasive again through the builder.
         */
        public Builder setRootInvasive() {
            this.rootInvasive = true;
            return this;
        }

        /**
         * The arguments follow the record's order; swapping two floats of the same type would
         * compile but change their meaning.
         */
        public FloraTraits build() {
            return new FloraTraits(sicknessResistance, rotResistance,
                    sandGrowthRate, loamGrowthRate, clayGrowthRate, peatGrowthRate,
                    moistureConsumptionRate,
                    floweringRange, requiredLight, rootInvasive);
        }
    }
}
