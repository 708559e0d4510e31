package com.zennolor.api.features.caves;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The caves and ores of one stratum of a cavern: layer k acts on the k-th stratum of a column,
 * counted from the bottom.
 */
public record CaveLayer(List<CaveNode> nodes, List<OreNode> ores) implements Serializable {

    /**
     * The lists are copied into ArrayLists, which can be saved with the grid and added to.
     */
    public CaveLayer(List<CaveNode> nodes, List<OreNode> ores) {
        this.nodes = new ArrayList<>(nodes);
        this.ores = new ArrayList<>(ores);
    }

    public CaveLayer() {
        this(List.of(), List.of());
    }
}
