package com.zennolor.api.features.caves;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cave system of one landform cell, as a stack of layers from the bottom stratum up.
 */
public class Cavern implements Serializable {

    private final ArrayList<CaveLayer> layers;

    public Cavern(List<CaveLayer> layers) {
        this.layers = new ArrayList<>(layers);
    }

    public Cavern() {
        this(List.of());
    }

    /**
     * Returns the live list, so layers added to it belong to this cavern.
     */
    public List<CaveLayer> getLayers() {
        return layers;
    }

    public CaveLayer getLayer(int layer) {
        return layers.get(layer);
    }
}
