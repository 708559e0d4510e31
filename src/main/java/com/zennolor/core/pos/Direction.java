/*
 * Lists the six axis-aligned directions, each with a unit offset and the index of its opposite.
 * offset steps a Pos3 one block, getMirror looks up the opposite, and get maps a unit offset back
 * to a direction.
 */
package com.zennolor.core.pos;

public enum Direction {

    /**
     * Each key equals the constant's declaration index, and getMirror reads values()[opposite], so
     * reordering the constants would break mirroring.
     */
    north(0, 2, 0, 0, 1),
    east(1, 3, 1, 0, 0),
    south(2, 0, 0, 0, -1),
    west(3, 1, -1, 0, 0),
    up(4, 5, 0, 1, 0),
    down(5, 4, 0, -1, 0);

    public final int key, opposite;
    public final int x, y, z;

    Direction(int key, int opposite, int x, int y, int z) {
        this.key = key;
        this.opposite = opposite;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Pos3 offset(final Pos3 pos) {
        return new Pos3(pos.getX() + x, pos.getY() + y, pos.getZ() + z);
    }

    public Direction getMirror() {
        return Direction.values()[opposite];
    }

    /**
     * Checks x, then y, then z, and the first component that is exactly ±1 wins, so (1, 1, 0)
     * gives east. An all-zero or non-unit offset falls back to north.
     */
    public static Direction get(int x, int y, int z) {
        if (x == -1)
            return Direction.west;
        if (x == 1)
            return Direction.east;
        if (y == -1)
            return Direction.down;
        if (y == 1)
            return Direction.up;
        if (z == -1)
            return Direction.south;
        if (z == 1)
            return Direction.north;
        return Direction.north;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
