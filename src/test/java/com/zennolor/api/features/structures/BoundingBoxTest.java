/*
 * Tests BoundingBox transforms in the x/z plane: quarter turns and a mirror about a spawn point, a
 * chained double turn, and a scaled transform. The scaled transform changes and returns the box it
 * is called on, while a box built with the copy constructor keeps the old corners. fill is then
 * checked to visit the grown box's 7 by 7 columns.
 */
package com.zennolor.api.features.structures;

import com.zennolor.api.features.structures.BoundingBox.Rotation;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BoundingBoxTest {

    private static void assertBox(BoundingBox box, int x0, int z0, int x1, int z1) {
        // Only the four x/z corners are compared as one array, with the box's own text as the
        // failure message; Y0 is checked apart because no transform here may move it from 0.
        assertArrayEquals(new int[]{x0, z0, x1, z1}, new int[]{box.getX0(), box.getZ0(), box.getX1(), box.getZ1()}, box.toString());
        assertEquals(0, box.getY0());
    }

    @Test
    void rotatesAroundTheSpawnPointForEachQuarterTurn() {
        BoundingBox origin = new BoundingBox(1, 0, 2, 3, 5, 4);
        // Rotation 0 only translates: x 1..3 plus 10 is 11..13, z 2..4 plus 20 is 22..24.
        assertBox(new BoundingBox(origin).transform(10, 20, BoundingBox.getRotation(0), false), 11, 22, 13, 24);
        // clockwise takes +x to +z: x 1..3, z 2..4 becomes x -4..-2, z 1..3
        assertBox(new BoundingBox(origin).transform(10, 20, BoundingBox.getRotation(1), false), 6, 21, 8, 23);
        // A half turn negates both axes: x -3..-1 plus 10 is 7..9, z -4..-2 plus 20 is 16..18.
        assertBox(new BoundingBox(origin).transform(10, 20, BoundingBox.getRotation(2), false), 7, 16, 9, 18);
        // Three quarter turns take (x, z) to (z, -x): x 2..4 plus 10 is 12..14, z -3..-1 plus 20
        // is 17..19.
        assertBox(new BoundingBox(origin).transform(10, 20, BoundingBox.getRotation(3), false), 12, 17, 14, 19);
        // getRotation wraps indices past 3, so 5 gives the same quarter turn as 1.
        assertEquals(Rotation.CLOCKWISE_90, BoundingBox.getRotation(5));
        // two quarter turns make a half turn; the mirror flips x before turning
        assertBox(new BoundingBox(origin).transform(0, 0, Rotation.CLOCKWISE_90, false)
                .transform(0, 0, Rotation.CLOCKWISE_90, false), -3, -4, -1, -2);
        // Mirroring alone negates x to -3..-1, giving 7..9 after the shift, and leaves z at
        // 22..24.
        assertBox(new BoundingBox(origin).transform(10, 20, Rotation.NONE, true), 7, 22, 9, 24);
    }

    @Test
    void growsInPlaceAndFillsEveryColumn() {
        // The corners are given high first; the later check on this box shows they are reported
        // low first.
        BoundingBox origin = new BoundingBox(3, 0, 4, 1, 5, 2);
        BoundingBox box = new BoundingBox(origin);
        // With the extra argument 2 the box grows from 3 columns to 7 on each axis.
        assertSame(box, box.transform(10, 20, Rotation.NONE, 2, false));
        assertBox(box, 9, 20, 15, 26);
        assertBox(origin, 1, 2, 3, 4);
        // Holds the visit count and the sums of every x and every z passed to the callback.
        int[] visits = new int[3];
        box.fill((x, z) -> {
            visits[0]++;
            visits[1] += x;
            visits[2] += z;
        });
        // 7 x 7 columns, x 9..15 (sum 84) and z 20..26 (sum 161)
        assertArrayEquals(new int[]{49, 7 * 84, 7 * 161}, visits);
    }
}
