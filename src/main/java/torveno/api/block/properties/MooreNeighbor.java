/*
 * Enumerates the 27 cells of a 3×3×3 Moore neighbourhood, with the centre cell as NONE, each
 * carrying an index and a unit x, y, z offset. fromOffset maps the difference between two
 * positions to a constant, and getOffsetPos adds a constant's offset back onto a position. So for
 * adjacent blocks, current.getOffsetPos(fromOffset(current, parent)) yields parent.
 */
package torveno.api.block.properties;

import net.minecraft.class_2338;
import net.minecraft.class_3542;

public enum MooreNeighbor implements class_3542 {
    NORTH_WEST_DOWN("north_west_down", 0, -1, -1, -1),
    NORTH_DOWN("north_down", 1, 0, -1, -1),
    NORTH_EAST_DOWN("north_east_down", 2, 1, -1, -1),

    WEST_DOWN("west_down", 3, -1, -1, 0),
    DOWN("down", 4, 0, -1, 0),
    EAST_DOWN("east_down", 5, 1, -1, 0),

    SOUTH_WEST_DOWN("south_west_down", 6, -1, -1, 1),
    SOUTH_DOWN("south_down", 7, 0, -1, 1),
    SOUTH_EAST_DOWN("south_east_down", 8, 1, -1, 1),

    NORTH_WEST("north_west", 9, -1, 0, -1),
    NORTH("north", 10, 0, 0, -1),
    NORTH_EAST("north_east", 11, 1, 0, -1),

    WEST("west", 12, -1, 0, 0),
    NONE("none", 13, 0, 0, 0),
    EAST("east", 14, 1, 0, 0),

    SOUTH_WEST("south_west", 15, -1, 0, 1),
    SOUTH("south", 16, 0, 0, 1),
    SOUTH_EAST("south_east", 17, 1, 0, 1),

    NORTH_WEST_UP("north_west_up", 18, -1, 1, -1),
    NORTH_UP("north_up", 19, 0, 1, -1),
    NORTH_EAST_UP("north_east_up", 20, 1, 1, -1),

    WEST_UP("west_up", 21, -1, 1, 0),
    UP("up", 22, 0, 1, 0),
    EAST_UP("east_up", 23, 1, 1, 0),

    SOUTH_WEST_UP("south_west_up", 24, -1, 1, 1),
    SOUTH_UP("south_up", 25, 0, 1, 1),
    SOUTH_EAST_UP("south_east_up", 26, 1, 1, 1)
    ;

    private final String name;
    /**
     * Equals the constant's position in declaration order, 0 to 26, which fromOffset relies on
     * when it indexes values().
     */
    private final int index;
    private final int x;
    private final int y;
    private final int z;

    private MooreNeighbor(String name, int index, int x, int y, int z){
        this.name = name;
        this.index = index;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getIndex(){
        return this.index;
    }

    public int getX(){
        return this.x;
    }

    public int getY(){
        return this.y;
    }

    public int getZ(){
        return this.z;
    }

    @Override
    public String method_15434() {
        return this.name;
    }

    /**
     * Returns the cell in which parent lies relative to current, and identical positions give
     * NONE. Example: current (5,64,5) and parent (6,63,5) give dx 1, dy -1, dz 0, so the index is
     * 2 + 3 + 0 = 5, which is EAST_DOWN.
     */
    public static MooreNeighbor fromOffset(class_2338 current, class_2338 parent){
        int dx = parent.method_10263() - current.method_10263();
        int dy = parent.method_10264() - current.method_10264();
        int dz = parent.method_10260() - current.method_10260();

        // A distance above 1 on any axis returns NONE before indexing, which keeps arrayIndex
        // within 0 to 26.
        if (Math.abs(dx) > 1 || Math.abs(dy) > 1 || Math.abs(dz) > 1){
            return NONE;
        }

        // constants are ordered with x varying fastest, then z, then y
        int arrayIndex = (dx + 1) + (dz + 1) * 3 + (dy + 1) * 9;
        return values()[arrayIndex];
    }

    public class_2338 getOffsetPos(class_2338 base){
        return base.method_10069(this.x, this.y, this.z);
    }
}
