package com.zennolor.features.botanic.bush;

public class BushStates
{
    /**
     * Densities 0..3 are ordered, so numeric comparisons such as the maxLeafDensity cap depend on
     * these values.
     */
    public final static byte leaf_0 = 0;
    public final static byte leaf_1 = 1; //Leaves have a gradient of densities, 0 = few leaves, higher values = more dense
    public final static byte leaf_2 = 2;
    public final static byte leaf_3 = 3;
    public final static byte decayingLeaf = 4; //Turns to air on the next leaf cycle
    public final static byte vein = 5;
    public final static byte solid = 6;
    public final static byte air = 7;
    /**
     * Set by updateShape on cells outside the bush shape; cycleLeaves skips it.
     */
    public final static byte invalid = 15;
}
