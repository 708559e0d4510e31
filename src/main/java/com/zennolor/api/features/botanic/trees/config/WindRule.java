/*
 * Wind settings for a tree: an integer scale and a float power.
 */
package com.zennolor.api.features.botanic.trees.config;

public record WindRule(int scale, float power) {
}
