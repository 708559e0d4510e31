package com.zennolor.api.grid.mesh.cell;

import com.zennolor.api.features.caves.Cavern;

/**
 * A landform sample; its config is a landform key. A cell may carry a cave network, carved and
 * filled with ores by the column generator wherever this cell is the column's landform cell.
 */
public class LandFormCell extends Cell {

    private Cavern cavern;

    public LandFormCell(double x, double z) {
        super(x, z);
    }

    public boolean hasCavern() {
        return cavern != null;
    }

    /**
     * Null when the cell has no cavern.
     */
    public Cavern getCavern() {
        return cavern;
    }

    public void setCavern(Cavern cavern) {
        this.cavern = cavern;
    }
}
