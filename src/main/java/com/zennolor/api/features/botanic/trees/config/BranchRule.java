/*
 * Branch parameters shared by a tree's inner and outer branch rules.
 */
package com.zennolor.api.features.botanic.trees.config;

public record BranchRule(float volumeRatio, float splitSize, int branchLength, float gravity, float angle) {}
