/*
 * Fixed physical traits of a bush: age limit, size, flowering radius, shape, and evergreen and
 * vein flags. A builder with preset defaults produces them.
 */
package com.zennolor.api.features.botanic.bush.config;

import com.zennolor.features.botanic.bush.BushShape;

public record BushTraits(
        int maxAge,

        int width,
        int height,

        int floweringRadius,

        BushShape shape,
        boolean isEvergreen,
        boolean hasVeins
) {

    public static class Builder {

        /**
         * Defaults: age 21, a 3 x 3 size, flowering radius 13, a cube shape, and both flags off.
         */
        private int maxAge = 21; // 7 * 3

        private int width = 3;
        private int height = 3;

        private int floweringRadius = 13;

        private BushShape shape = BushShape.cube;
        private boolean isEvergreen = false;
        private boolean hasVeins = false;

        /**
         * Not validated; any int is stored as given.
         */
        public Builder setMaxAge(int maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        /**
         * Width and height are always set together.
         */
        public Builder setDimensions(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFloweringRadius(int floweringRadius) {
            this.floweringRadius = floweringRadius;
            return this;
        }

        public Builder setShape(BushShape shape) {
            this.shape = shape;
            return this;
        }

        /**
         * Both flag setters only switch on; a flag cannot be reset through the builder.
         */
        public Builder setEvergreen() {
            isEvergreen = true;
            return this;
        }

        public Builder setVeins() {
            hasVeins = true;
            return this;
        }

        /**
         * Creates a new record on each call, so one builder can produce several equal traits
         * values.
         */
        public BushTraits build() {
            return new BushTraits(maxAge, width, height, floweringRadius, shape, isEvergreen, hasVeins);
        }
    }
}
