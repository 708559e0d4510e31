package com.zennolor.generator.heightmap.task.height;

/**
 * The nearest cell to a position together with its edge factor: 0 on the border with the
 * second-nearest cell, rising towards 1 at the cell's centre.
 */
public class TileCell<T> {

    private final T cell;
    private final float edge;

    public TileCell(T cell, float edge) {
        this.cell = cell;
        this.edge = edge;
    }

    public T getCell() {
        return cell;
    }

    public float getEdge() {
        return edge;
    }
}
