package com.zennolor.api.geology;

/**
 * A material a landform may stack, with the thickness range of one layer of it (min to max) and
 * its weight.
 */
public record StratumConfig(int index, int min, int max, int weight) {

    public int getDelta() {
        return max - min;
    }
}
