package com.zennolor.api.terrain;

import com.zennolor.Constant;
import com.zennolor.Seed;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.StratumConfig;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A Landform is responsible for convincingly recreating the shape of
 * mountains, hills, dunes, coastlines, canyons, and other notable geographic
 * formations. A basic landform is composed of a placement (climate),
 * elevation, and shape (noise). The shape of a landform is rated using a
 * value we call scale from [0-1]. A value close to 0 represents a localized
 * feature such as a single hill or dune. A scale close to 1 represents
 * larger regions containing mixed hills and valleys.
 *
 */

public record Landform(String id, String name, float scale, Elevation elevation, Climate[] climates, StratumConfig[] strata, BiFunction<Seed, Float, Noise> noise, Function<Seed, Noise> depthNoise) implements RegisteryObject {

    public static class Builder {

        private String id;
        private String name;
        private float scale;
        public Elevation elevation;
        public ArrayList<Climate> climates;
        public ArrayList<StratumConfig> strataConfig;
        public BiFunction<Seed, Float, Noise> noise;
        public Function<Seed, Noise> depthNoise;

        /**
         * Defaults: scale 1 (regional), no climates or strata, flat zero noise and zero depth.
         * build rejects the empty climates and strata unless they are filled in.
         */
        public Builder(String id, String name, Elevation elevation) {
            this.id = id;
            this.name = name;
            scale = 1;
            this.elevation = elevation;
            climates = new ArrayList<>();
            strataConfig = new ArrayList<>();
            noise = (s, d) -> Constant.of(0f);
            depthNoise = s -> Constant.of(0f); // default to a 0 depth
        }

        public Builder setKey(String id, String name) {
            this.id = id;
            this.name = name;
            return this;
        }

        public Builder setScale(float scale) {
            // Clamped so scale stays in the documented [0,1] range. This clamp applies only
            // through this setter.
            this.scale = MathUtil.float01(scale);
            return this;
        }

        public Builder addClimate(Climate climate) {
            this.climates.add(climate);
            return this;
        }

        public Builder addClimate(Climate ... climate) {
            this.climates.addAll(List.of(climate));
            return this;
        }

        public Builder setAllLandClimate() {
            this.climates.clear();
            // Discards any climates added earlier before adding every land climate.
            this.climates.addAll(List.of(Climate.all_land));
            return this;
        }

        public Builder addStrata(RegistryContainer<GeoMaterial> material, int min, int max, int weight) {
            // The material's index is read from its instance now, at call time, not when build
            // runs.
            strataConfig.add(new StratumConfig(material.getInstance().index, min, max, weight));
            return this;
        }

        /**
         * Noise is how the landform will look.
         * @param function The noise callback taking the seed and a float value.
         * @return The landform builder.
         */
        public Builder setNoise(BiFunction<Seed, Float, Noise> function) {
            this.noise = function;
            return this;
        }

        /**
         * Sets the noise giving the depth of a cell from the base terrain. Use this
         * with landforms with noise such as shelves, canyons, and gullies.
         * @param function Takes a seed and provides noise back.
         * @return A builder.
         */
        public Builder setDepthNoise(Function<Seed, Noise> function) {
            this.depthNoise = function;
            return this;
        }

        public Landform build() {
            // Both lists must be non-empty. The checked exception is wrapped so that build needs
            // no throws clause.
            try {
                if (climates.isEmpty()) {
                    throw new Exception("No climates registered too landform");
                }
                if (strataConfig.isEmpty()) {
                    throw new Exception("No strata registered too landform");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // The lists are copied into new arrays, so later builder changes do not alter this
            // landform.
            return new Landform(
                    id,
                    name,
                    scale,
                    elevation,
                    climates.toArray(Climate[]::new),
                    strataConfig.toArray(StratumConfig[]::new),
                    noise,
                    depthNoise
            );
        }
    }
}
