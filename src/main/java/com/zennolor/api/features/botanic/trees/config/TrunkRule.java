/*
 * Trunk parameters, whose length divides tree height in TreeConfig.getMaxDepth.
 */
package com.zennolor.api.features.botanic.trees.config;

public record TrunkRule(float volumeRatio, float radius, float splitSize, float branchHeight, int length) {
}
