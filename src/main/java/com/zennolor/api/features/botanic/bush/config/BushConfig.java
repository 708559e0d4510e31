/*
 * Immutable bush definition, assembled through a builder that fills defaults for family, traits
 * and leaf colours. The builder requires at least one seasonal rule before build succeeds.
 */
package com.zennolor.api.features.botanic.bush.config;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.LeafColorProvider;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry object; the seasonal map holds the rule used for each season that has one.
 */
public record BushConfig(
         String id,
         String name,
         String family,
         BushTraits traits,
        Map<Season, BushSeasonalRule> seasonalRules,
        LeafColorProvider colorProvider
) implements RegisteryObject  {

   /**
    * Nested builders are passed in and built immediately in each setter, so later changes to a
    * passed builder do not reach this one.
    */
   public static class Builder {

       private final String id;
       private final String name;
       private String family;

       private BushTraits traits;

       private final Map<Season, BushSeasonalRule> seasonalRules;

       private LeafColorProvider colorProvider;

       public Builder(String id, String name) {
           this.id = id;
           this.name = name;

           // Family defaults to the bush's name until setFamily overrides it.
           family = name;
           traits = new BushTraits.Builder().build();

           // This same map instance goes into every built record unchanged, so the builder and its
           // built configs share it.
           seasonalRules = new HashMap<>();

           colorProvider =  new LeafColorProvider.Builder().build();
       }

       public Builder setFamily(String family) {
           this.family = family;
           return this;
       }

       public Builder setTraits(BushTraits.Builder traits) {
           this.traits = traits.build();
           return this;
       }

       /**
        * Calling this twice for the same season keeps only the later rule.
        */
       public Builder setSeasonalRule(Season season, BushSeasonalRule.Builder rule) {
           this.seasonalRules.put(season, rule.build());
           return this;
       }

       public Builder setColorProvider(LeafColorProvider.Builder colorProvider) {
           this.colorProvider = colorProvider.build();
           return this;
       }

       /**
        * Unlike the flora builder, this throws instead of filling in a default season.
        */
       public BushConfig build() {
           if (seasonalRules.isEmpty()) {
               throw new RuntimeException("No seasonal config for: "+name);
           }

           return new BushConfig(id, name, family, traits, seasonalRules, colorProvider);
       }
   }
}
