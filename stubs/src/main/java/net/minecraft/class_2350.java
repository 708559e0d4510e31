// Stand-in for Minecraft's Direction (net.minecraft.class_2350), only the members this project calls.
package net.minecraft;

/** The six block faces, with their unit offsets. */
public enum class_2350 implements class_3542 {
    /** DOWN */
    field_11033("down", 0, -1, 0),
    /** UP */
    field_11036("up", 0, 1, 0),
    /** NORTH */
    NORTH("north", 0, 0, -1),
    /** SOUTH */
    SOUTH("south", 0, 0, 1),
    /** WEST */
    WEST("west", -1, 0, 0),
    /** EAST */
    EAST("east", 1, 0, 0);

    private final String name;
    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getOffsetX */
    public int getOffsetX() {
        return dx;
    }

    /** getOffsetY */
    public int getOffsetY() {
        return dy;
    }

    /** getOffsetZ */
    public int getOffsetZ() {
        return dz;
    }

    /** getOpposite */
    public class_2350 getOpposite() {
        return values()[ordinal() ^ 1];
    }

    /** getAxis */
    public class_2351 method_10166() {
        return dx != 0 ? class_2351.X : dy != 0 ? class_2351.Y : class_2351.Z;
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** Stand-in for Direction.Axis (class_2350.class_2351). */
    public enum class_2351 {
        /** X */
        X,
        /** Y */
        Y,
        /** Z */
        Z;

        /** isVertical */
        public boolean method_10178() {
            return this == Y;
        }

        /** isHorizontal */
        public boolean isHorizontal() {
            return this != Y;
        }
    }
}
