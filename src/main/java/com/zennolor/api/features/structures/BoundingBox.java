package com.zennolor.api.features.structures;

/**
 * An axis-aligned box of whole blocks; both corners are inclusive. A structure's box is given
 * relative to its origin, and transform turns it around that origin and moves it to the spawn
 * position. The transforms change this box and return it, so copy first (Structure.getBoundingBox
 * already hands out a copy).
 */
public class BoundingBox {

    private int x0, y0, z0, x1, y1, z1;

    /**
     * The corners may come in any order; they are sorted so x0 <= x1, y0 <= y1 and z0 <= z1.
     */
    public BoundingBox(int x0, int y0, int z0, int x1, int y1, int z1) {
        this.x0 = Math.min(x0, x1);
        this.y0 = Math.min(y0, y1);
        this.z0 = Math.min(z0, z1);
        this.x1 = Math.max(x0, x1);
        this.y1 = Math.max(y0, y1);
        this.z1 = Math.max(z0, z1);
    }

    public BoundingBox(BoundingBox box) {
        this(box.x0, box.y0, box.z0, box.x1, box.y1, box.z1);
    }

    /**
     * Quarter turns seen from above, with x east and z south, so a clockwise turn takes +x to +z.
     */
    public enum Rotation {
        NONE,
        CLOCKWISE_90,
        CLOCKWISE_180,
        COUNTERCLOCKWISE_90;

        public int rotateX(int x, int z) {
            return switch (this) {
                case NONE -> x;
                case CLOCKWISE_90 -> -z;
                case CLOCKWISE_180 -> -x;
                case COUNTERCLOCKWISE_90 -> z;
            };
        }

        public int rotateZ(int x, int z) {
            return switch (this) {
                case NONE -> z;
                case CLOCKWISE_90 -> x;
                case CLOCKWISE_180 -> -z;
                case COUNTERCLOCKWISE_90 -> -x;
            };
        }
    }

    /**
     * @param rotation the number of clockwise quarter turns; any int is taken modulo 4
     */
    public static Rotation getRotation(int rotation) {
        return Rotation.values()[Math.floorMod(rotation, 4)];
    }

    public BoundingBox transform(int x, int z, Rotation rotation, boolean mirror) {
        return transform(x, z, rotation, 0, mirror);
    }

    /**
     * Mirrors the box across its origin's z axis (x becomes -x) if asked, turns it around the
     * origin, moves the origin to (x, z) and then grows it by grow blocks on each horizontal side.
     * The height is unchanged.
     *
     * @return this box
     */
    public BoundingBox transform(int x, int z, Rotation rotation, int grow, boolean mirror) {
        int ax = x0, bx = x1;
        if (mirror) {
            ax = -x1;
            bx = -x0;
        }
        int rx0 = rotation.rotateX(ax, z0), rz0 = rotation.rotateZ(ax, z0);
        int rx1 = rotation.rotateX(bx, z1), rz1 = rotation.rotateZ(bx, z1);
        x0 = Math.min(rx0, rx1) + x - grow;
        x1 = Math.max(rx0, rx1) + x + grow;
        z0 = Math.min(rz0, rz1) + z - grow;
        z1 = Math.max(rz0, rz1) + z + grow;
        return this;
    }

    /**
     * Visits every column of the box, x outer and z inner, corners included.
     */
    public void fill(ColumnConsumer consumer) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                consumer.accept(x, z);
            }
        }
    }

    @FunctionalInterface
    public interface ColumnConsumer {
        void accept(int x, int z);
    }

    public int getX0() {
        return x0;
    }

    public int getY0() {
        return y0;
    }

    public int getZ0() {
        return z0;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getZ1() {
        return z1;
    }

    @Override
    public String toString() {
        return "BoundingBox[" + x0 + ", " + y0 + ", " + z0 + " -> " + x1 + ", " + y1 + ", " + z1 + "]";
    }
}
