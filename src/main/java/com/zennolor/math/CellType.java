package com.zennolor.math;

public enum CellType {

    /**
     * The random value of a cell, from 0 to 1, taken from its hash; the distance is ignored. The
     * hash is remixed first, so the value does not follow the low bits callers use as table
     * indices.
     */
    cellValue {
        @Override
        public float apply(int hash, float dist) {
            return ((hash * 0x27d4eb2d) >>> 8) * (1f / 16777215f);
        }
    };

    public abstract float apply(int hash, float dist);

}
