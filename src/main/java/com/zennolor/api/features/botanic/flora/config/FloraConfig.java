/*
 * Immutable flora definition built through a builder. The builder defaults to an annual type,
 * default traits and default colours, and guarantees at least one seasonal rule. If none was set,
 * it logs and inserts a default rule for early spring instead of failing.
 */
package com.zennolor.api.features.botanic.flora.config;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.HashMap;
import java.util.Map;

public record FloraConfig(
        String id,
        String name,
        FloraType type,

        FloraTraits traits,
        Map<Season, FloraSeasonalRule> seasonalRules,
        FloraColorProvider colorProvider
) implements RegisteryObject {
    /**
     * Unlike the bush builder, id and name can be replaced after construction.
     */
    public static class Builder {

        private String id;
        private String name;

        private FloraType type;

        private FloraTraits traits;
        private final Map<Season, FloraSeasonalRule> seasonalRules;
        private FloraColorProvider colorProvider;

        /**
         * Nested builders are built right away here and in the setters, so the stored values are
         * finished records.
         */
        public Builder(String id, String name) {
            this.id = id;
            this.name = name;

            type = FloraType.annual;
            traits = new FloraTraits.Builder().build();

            seasonalRules = new HashMap<>();
            colorProvider = new FloraColorProvider.Builder().build();
        }

        /**
         * Replaces both id and name; the name is also what the empty-rules log message uses.
         */
        public Builder setKey(String id, String name) {
            this.id = id;
            this.name = name;
            return this;
        }

        public Builder setType(FloraType type) {
            this.type = type;
            return this;
        }

        public Builder setTraits(FloraTraits.Builder traits) {
            this.traits = traits.build();
            return this;
        }

        /**
         * Stores a rule that is already built instead of taking a builder.
         */
        @Deprecated
        public Builder setSeasonalRule(Season season, FloraSeasonalRule rule) {
            this.seasonalRules.put(season, rule);
            return this;
        }

        /**
         * A second call for the same season overwrites the first.
         */
        public Builder setSeasonalRule(Season season, FloraSeasonalRule.Builder rule) {
            this.seasonalRules.put(season, rule.build());
            return this;
        }

        public Builder setColorProvider(FloraColorProvider.Builder colorProvider) {
            this.colorProvider = colorProvider.build();
            return this;
        }

        /**
         * The map is handed to the record as is, so rules added to this builder later also appear
         * in configs it already built.
         */
        public FloraConfig build() {

            if (seasonalRules.isEmpty())
            {
                World.LOGGER.info("Warning season rules is empty for: " + name);
                // The default rule allows neither germination, flowering nor fruits, so a flora
                // that hits this fallback only gets early spring with those all off.
                this.seasonalRules.put(Season.EARLY_SPRING, new FloraSeasonalRule.Builder().build());
            }

            return new FloraConfig(id, name, type, traits, seasonalRules, colorProvider);
        }

    }
}
