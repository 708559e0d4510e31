/*
 * Life-cycle kinds of flora, each with fixed values for placement, winter age limit, growth
 * factor, frost hardiness and whether reproduction repeats. Each constant's arguments follow the
 * constructor's order.
 */
package com.zennolor.api.features.botanic.flora.config;

public enum FloraType {
    /**
     * Placement is 0 for every kind, and the growth factor falls from 1 for ephemeral to 0.215 for
     * shrub.
     */
    ephemeral(    0, 0, 1f,   false, false),
    annual(       0, 0, 0.618f,false, false),
    /**
     * Biennial, perennial and shrub repeat reproduction, with winter age limits of 1, 2 and 3.
     */
    biennial(     0, 1, 0.57f,  false,  true),
    perennial(    0, 2, 0.382f,  false,  true),
    /**
     * Shrub is the only frost-hardy kind.
     */
    shrub(        0, 3, 0.215f,  true,  true);

    public final int placement;
    public final int maxWinterAge;
    public final float growFactor;
    public final boolean isFrostHardy;
    public final boolean loopsReproduction;

    FloraType(int placement, int maxWinterAge, float growFactor, boolean isFrostHardy, boolean loopsReproduction) {
        this.placement = placement;
        this.maxWinterAge = maxWinterAge;
        this.growFactor = growFactor;
        this.isFrostHardy = isFrostHardy;
        this.loopsReproduction = loopsReproduction;
    }
}
