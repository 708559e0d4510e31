/*
 * Canopy envelopes: each constant's apply says whether a node's position lies inside its shape.
 * Each is sized by the config's radius and, depending on the shape, by the configured height, the
 * branch height, or the graph's current height. Positions are measured from the core at the
 * origin, so x = z = 0 is the trunk axis.
 */
package com.zennolor.features.botanic.trees.graph;

import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

public enum TreeShape
{
    cube
            {
                @Override
                public boolean apply(final TreeNode node, final TreeConfig config, final TreeGraph treeGraph)
                {
                    // An axis-aligned box with inclusive bounds. For example, with radius 3, x = 3
                    // is inside and x = 3.1 is outside; y runs from 0 to the configured height.
                    int rad = config.traits().radius();
                    if (node.posX < -rad || node.posX > rad || node.posY < 0 || node.posY > config.traits().height() || node.posZ < -rad|| node.posZ > rad)
                    {
                        return false;
                    }
                    return true;
                }
            },
    circle
            {
                @Override
                public boolean apply(final TreeNode node, final TreeConfig config, final TreeGraph treeGraph)
                {
                    // A sphere centred at half the graph's current height. A node passes when
                    // float01 of squared distance over squared radius stays below 1.
                    float x = node.posX;
                    float z = node.posZ;
                    float y = node.posY - (0.5f * treeGraph.height);
                    float radius = config.traits().radius();
                    float distSq = (x * x + y * y + z * z);
                    float radius2 = radius * radius;
                    float distF = distSq / radius2;
                    float fMapped = MathUtil.float01(distF);
                    float fMappedInverted = 1f - fMapped;
                    return fMappedInverted > 0f;
                }
            },
    dome
            {
                @Override
                public boolean apply(final TreeNode node, final TreeConfig config, final TreeGraph treeGraph)
                {
                    float x = node.posX;
                    // The same sphere test, but centred at 0.382 of the current height; for
                    // example, height 20 puts the centre at y = 7.64.
                    float y = node.posY - (0.382f * treeGraph.height);
                    float z = node.posZ;
                    float distSq = (x * x + y * y + z * z);
                    float radiusSq = config.traits().radius() * config.traits().radius();
                    float distF = distSq / radiusSq;
                    float fMapped = MathUtil.float01(distF);
                    float fMappedInverted = 1f - fMapped;
                    return fMappedInverted > 0f;
                }
            },
    cone
            {
                @Override
                public boolean apply(final TreeNode node, final TreeConfig config, final TreeGraph treeGraph)
                {
                    // The allowed width depends on how high the node is between the branch height
                    // and the configured full height, not the graph's current height. A heightF of
                    // 0 gives a factor of 1 and a heightF of 1 gives 0.08; for example, 0.5 gives
                    // 0.54. The horizontal distance is compared with the square of the allowed
                    // radius.
                    float branchHeight = config.trunkRule().branchHeight() * config.traits().height();
                    float heightMapped = MathUtil.range(node.posY, branchHeight, config.traits().height(), 0f, 1f);
                    float heightF = MathUtil.float01(heightMapped);
                    float heightFInverted = 1.0f - heightF;
                    float widthFactor = 0.08f + 0.92f * heightFInverted;
                    return Distance.fast_euclidean.apply(node.posX, node.posZ) < widthFactor * config.traits().radius() * (widthFactor * config.traits().radius());
                }
            };

    public abstract boolean apply(final TreeNode node, final TreeConfig config, final TreeGraph treeGraph);
}
