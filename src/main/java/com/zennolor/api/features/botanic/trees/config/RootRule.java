/*
 * Root growth parameters, with soilKey naming the soil material by key.
 */
package com.zennolor.api.features.botanic.trees.config;

public record RootRule(int maxDepth, int rootLength, float gravity, float angle, String soilKey) {
}
