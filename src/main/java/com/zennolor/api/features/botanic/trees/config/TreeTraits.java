/*
 * Holds a tree's age, trunk and leaf shapes, radius, height and evergreen flag.
 */
package com.zennolor.api.features.botanic.trees.config;

import com.zennolor.features.botanic.trees.graph.TreeShape;
import com.zennolor.features.botanic.trees.leaf.LeafShape;

public record TreeTraits(int age, TreeShape shape, LeafShape leafShape, int radius, int height, boolean isEvergreen) {
}
