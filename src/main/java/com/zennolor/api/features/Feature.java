package com.zennolor.api.features;

/**
 * A named block run in one column, from y = from up to, but not including, y = to. Stacked
 * features therefore meet without overlapping: a layer ending at 61 and one starting at 61 share
 * no block.
 */
public record Feature(String key, int from, int to) {

    public static Feature of(String key, int from, int to) {
        return new Feature(key, from, to);
    }

    /**
     * A single block at y.
     */
    public static Feature of(String key, int y) {
        return new Feature(key, y, y + 1);
    }
}
