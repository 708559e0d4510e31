package com.zennolor.api.geology;

import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

/**
 * One layer of a column: a material index and the span it fills, from floor up to floor + depth.
 * The fields are changed in place by the column passes.
 */
public class Stratum {

    public int index;
    public float depth;
    public float floor;

    public Stratum(int index, float depth, float floor) {
        this.index = index;
        this.depth = depth;
        this.floor = floor;
    }

    public float ceil() {
        return floor + depth;
    }

    /**
     * The floor and ceiling are rounded the same way, so the ceiling of one stratum equals the
     * floor of the stratum stacked on it and whole blocks are neither skipped nor doubled. The
     * rounding is MathUtil.ceil, which the column decorator also applies to the surface height, so
     * the top stratum ends at the surface block.
     */
    public int getFloor() {
        return MathUtil.ceil(floor);
    }

    public int getCeil() {
        return MathUtil.ceil(ceil());
    }

    public int getIndex() {
        return index;
    }

    /**
     * The material registered under this index, or the default material if there is none.
     */
    public GeoMaterial getRegistry() {
        return WorldRegistries.MATERIALS.get(index);
    }

    public String getKey() {
        return getRegistry().getKey();
    }

    @Override
    public String toString() {
        return "Stratum[" + index + ", " + floor + " to " + ceil() + "]";
    }
}
