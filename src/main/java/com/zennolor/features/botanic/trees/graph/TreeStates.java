/*
 * Byte codes stored in TreeNode.state. Leaves (0 to 3) and branches (4 to 7) form contiguous
 * groups tested by TreeUtil.isLeaf and isBranch, and calcBranch picks the branch grade from
 * volume. Value 14 is unassigned.
 */
package com.zennolor.features.botanic.trees.graph;

public class TreeStates
{
    public final static byte leaf_0 = 0;
    public final static byte leaf_1 = 1;
    public final static byte leaf_2 = 2;
    public final static byte leaf_3 = 3;
    public final static byte branch_0 = 4;
    public final static byte branch_1 = 5;
    public final static byte branch_2 = 6;
    public final static byte branch_3 = 7;
    public final static byte trunk = 8;
    public final static byte roots = 9;

    public final static byte decayingLeaf = 10;
    public final static byte unownedLeaf = 11;
    public final static byte air = 12;
    public final static byte solid = 13;
    public final static byte invalid = 15;
}
