package com.zennolor.api.rivers.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Address of one river node by index: basin in the basin list, river in the basin, node in the
 * river path. Indices survive serialisation of the grid, unlike a direct node link.
 */
public record RiverKey(int basin, int river, int node) implements Serializable {

    public RiverNode getNode(List<RiverBasin> basins) {
        return getPath(basins).get(node);
    }

    /**
     * The node after the addressed one on the same river, clamped to the last node of the path.
     */
    public RiverNode getNextNode(List<RiverBasin> basins) {
        ArrayList<RiverNode> path = getPath(basins);
        return path.get(Math.min(node + 1, path.size() - 1));
    }

    private ArrayList<RiverNode> getPath(List<RiverBasin> basins) {
        return basins.get(basin).getRivers().get(river).path;
    }
}
